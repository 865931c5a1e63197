package widget

import android.content.Context
import android.widget.Toast

object ToastUtils {

    @JvmStatic
    fun show(context: Context?, resId: Int, duration: Int) {
        Toast.makeText(context ?: return, resId, duration).show()
    }

    @JvmStatic
    fun showToast(context: Context?, resId: Int, duration: Int) = show(context, resId, duration)
}
