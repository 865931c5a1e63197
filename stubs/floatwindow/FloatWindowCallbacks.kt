package floatwindow

import android.view.MotionEvent
import android.view.View

/**
 * Stand-in for the float-window library's callbacks: the Builder holds the window's handlers
 * (created, show, hide, dismiss, touch, drag, drag end) for whoever shows the window.
 */
class FloatWindowCallbacks {
    class Builder {
        var onCreated: ((Boolean, String?, View?) -> Unit)? = null
        var onShow: ((View) -> Unit)? = null
        var onHide: ((View) -> Unit)? = null
        var onDismiss: (() -> Unit)? = null
        var onTouchEvent: ((View, MotionEvent) -> Unit)? = null
        var onDrag: ((View, MotionEvent) -> Unit)? = null
        var onDragEnd: ((View) -> Unit)? = null
    }
}
