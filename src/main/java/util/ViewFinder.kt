/*
 * All four functions return the same result: each alias delegates to findChildViewById, which
 * wraps ViewBindings.findChildViewById and returns null when no child has the id.
 */
package util

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Child view lookup for the view bindings, under each name they call it by.
 */
object ViewFinder {
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)

    @JvmStatic
    fun <T : View> findChildView(rootView: View, id: Int): T? = findChildViewById(rootView, id)

    @JvmStatic
    fun <T : View> findView(rootView: View, id: Int): T? = findChildViewById(rootView, id)

    @JvmStatic
    fun <T : View> find(rootView: View, id: Int): T? = findChildViewById(rootView, id)
}
