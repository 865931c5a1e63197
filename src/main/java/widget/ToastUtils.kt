/*
 * Shows a toast from a string resource; a null context skips it quietly.
 */
package widget

import android.content.Context
import android.widget.Toast

object ToastUtils {

    @JvmStatic
    fun show(context: Context?, resId: Int, duration: Int) {
        Toast.makeText(context ?: return, resId, duration).show()
    }
}
