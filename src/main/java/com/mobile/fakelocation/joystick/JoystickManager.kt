/*
 * Keeps one floating window at a time. showJoystick replaces any earlier window, builds the view,
 * wires the stick to LocationMoveHelp and adds the view to the WindowManager. removeWindow and
 * showWindow hide and re-show that same view, and stopJoystick discards it. The window params and
 * the lock flag are object state, so the lock setting and the last dragged position carry over to
 * the next joystick.
 */
package com.mobile.fakelocation.joystick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.ui.binding.JoystickSpeedBinding
import com.google.android.gms.maps.model.LatLng
import com.mobile.fakelocation.widget.Joystick
import com.mobile.utils.util.AppDeviceUtils
import floatwindow.FloatWindowCallbacks
import settings.JoystickSettings

/**
 * The joystick's floating window over other apps (a WindowManager overlay of
 * dialog_joystick_speed). The stick walks the mock point through LocationMoveHelp; the bar above
 * it drags the window (unless locked), opens the settings and closes the joystick.
 */
object JoystickManager {
    /**
     * One set of hooks serves the whole object; each hook is optional and is invoked only if it is
     * set.
     */
    private val callbacks = FloatWindowCallbacks.Builder().also(ShowJoystickCallbacks)
    /**
     * An overlay window needs the draw-over-other-apps permission. NOT_FOCUSABLE leaves key input
     * to the app underneath, and TOP|START makes x and y offsets from the top-left corner, which
     * the drag math relies on.
     */
    private val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }
    private var binding: JoystickSpeedBinding? = null
    private var showing = false
    private var locked = false
    private var downX = 0f
    private var downY = 0f

    fun isShowing(): Boolean = showing

    /** Starts at latLng (or the point already mocked) walking at speed m/s while the stick is pushed. */
    fun showJoystick(activity: Activity, latLng: LatLng, speed: Float) {
        // Removes any window already showing, so a second call never adds the view twice.
        removeWindow()
        LocationMoveHelp.getInstance().setTarget(latLng, speed)
        // Using the application context keeps the window from depending on the activity that
        // opened it.
        val context = activity.applicationContext
        val binding = JoystickSpeedBinding.inflate(LayoutInflater.from(context))
        this.binding = binding
        binding.joystick.listener = object : Joystick.Listener {
            override fun onAngle(angle: Float) {
                val mover = LocationMoveHelp.getInstance()
                // The first push starts the walk in that direction; later pushes only turn it.
                if (mover.isRunning()) mover.setBearing(angle) else mover.start(angle)
            }

            override fun onRelease() = LocationMoveHelp.getInstance().stop()
        }
        binding.imageClose.setOnClickListener { stopJoystick() }
        binding.imageLock.setOnClickListener {
            locked = !locked
            refreshButtons(context)
        }
        binding.imageSet.setOnClickListener {
            context.startActivity(Intent(context, JoystickActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        binding.dragLayout.setOnTouchListener { view, event -> drag(view, event) }
        callbacks.onCreated?.invoke(true, null, binding.root)
        refreshButtons(context)
        showWindow()
    }

    private fun drag(view: View, event: MotionEvent): Boolean {
        callbacks.onTouchEvent?.invoke(view, event)
        when {
            // While locked the window stays put, but the touch is still passed to onTouchEvent.
            locked -> {}
            event.actionMasked == MotionEvent.ACTION_DOWN -> {
                // Example: with the window at x=100 and the finger at rawX=130, downX is 30;
                // moving the finger to 180 puts the window at 150.
                downX = event.rawX - params.x
                downY = event.rawY - params.y
            }
            event.actionMasked == MotionEvent.ACTION_MOVE -> {
                params.x = (event.rawX - downX).toInt()
                params.y = (event.rawY - downY).toInt()
                windowManager().updateViewLayout(binding!!.root, params)
                callbacks.onDrag?.invoke(view, event)
            }
            event.actionMasked == MotionEvent.ACTION_UP -> callbacks.onDragEnd?.invoke(view)
        }
        // Always consumes the event, so the view keeps getting MOVE and UP after DOWN.
        return true
    }

    /** Applies the saved size and transparency, and shows whether the window is locked. */
    fun refreshButtons(context: Context) {
        val binding = binding ?: return
        val layoutParams = binding.joystickContainer.layoutParams
        // The container is 126 dp scaled by the saved factor, and is kept square.
        layoutParams.width = (AppDeviceUtils.dpToPx(126f) * JoystickSettings.getScale(context)).toInt()
        layoutParams.height = layoutParams.width
        binding.joystickContainer.layoutParams = layoutParams
        binding.background.alpha = JoystickSettings.getAlpha(context)
        binding.imageLock.alpha = if (locked) 1f else 0.4f
    }

    /**
     * Needs binding to be set; it is called only from paths that have already checked showing or
     * binding.
     */
    private fun windowManager() = binding!!.root.context.getSystemService(WindowManager::class.java)!!

    /** Takes the window off the screen (and stops the walk) until showWindow. */
    fun removeWindow() {
        // The showing flag guards this, so calling it twice, or before any show, does nothing.
        if (showing) {
            LocationMoveHelp.getInstance().stop()
            windowManager().removeView(binding!!.root)
            showing = false
            callbacks.onHide?.invoke(binding!!.root)
        }
    }

    fun showWindow() {
        val binding = binding ?: return
        if (!showing) {
            windowManager().addView(binding.root, params)
            showing = true
            callbacks.onShow?.invoke(binding.root)
        }
    }

    /** Closes the joystick: the window goes, the walk and the distance count stop. */
    fun stopJoystick() {
        // removeWindow runs before binding is cleared because it needs the view; afterwards
        // showWindow does nothing until the next showJoystick.
        removeWindow()
        binding = null
        JoystickDistanceHelp.stop()
        callbacks.onDismiss?.invoke()
    }
}
