/*
 * Adds the system bars' heights to a view's padding whenever window insets arrive.
 */
package base

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Pads a view by the system bars' insets: the status bar on top, the navigation bar below.
 */
object EdgeToEdgeHelper {

    @JvmStatic
    fun applyInsets(view: View) = pad(view, top = true, bottom = true)

    @JvmStatic
    fun applyTopInset(view: View) = pad(view, top = true, bottom = false)

    @JvmStatic
    fun applyNavigationBarInset(view: View) = pad(view, top = false, bottom = true)

    private fun pad(view: View, top: Boolean, bottom: Boolean) {
        // The padding is captured once, so repeated inset passes add to the original value instead
        // of stacking. With 8px of top padding and a 24px status bar, the top is 32px every time,
        // never 56.
        val padTop = view.paddingTop
        val padBottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, padTop + (if (top) bars.top else 0), v.paddingRight, padBottom + (if (bottom) bars.bottom else 0))
            // Insets are returned unconsumed, so children still receive them.
            insets
        }
        // Asks for a fresh pass in case insets were already dispatched before the listener
        // existed.
        ViewCompat.requestApplyInsets(view)
    }
}
