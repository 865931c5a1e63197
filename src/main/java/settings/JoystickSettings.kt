/*
 * Each accessor opens the private preferences file named JoystickSettings and reads or writes one
 * key. Setters use apply(), so the write reaches disk in the background while later reads in the
 * same process already see it.
 */
package settings

import android.content.Context

/**
 * The joystick's settings: speed in whole km/h, size scale, background alpha (0..1) and whether
 * the walked distance is counted.
 */
object JoystickSettings {
    /**
     * The context only locates the file; any Context of the app reaches the same preferences.
     */
    private fun prefs(context: Context) = context.getSharedPreferences("JoystickSettings", Context.MODE_PRIVATE)

    /**
     * Defaults when a key was never written: speed 10, scale 1, alpha 0.8 and autoMode false.
     */
    fun getSpeed(context: Context) = prefs(context).getInt("speed", 10)

    fun setSpeed(context: Context, speed: Int) = prefs(context).edit().putInt("speed", speed).apply()

    fun getScale(context: Context) = prefs(context).getFloat("scale", 1f)

    fun setScale(context: Context, scale: Float) = prefs(context).edit().putFloat("scale", scale).apply()

    fun getAlpha(context: Context) = prefs(context).getFloat("alpha", 0.8f)

    fun setAlpha(context: Context, alpha: Float) = prefs(context).edit().putFloat("alpha", alpha).apply()

    fun isAutoMode(context: Context) = prefs(context).getBoolean("autoMode", false)

    fun setAutoMode(context: Context, auto: Boolean) = prefs(context).edit().putBoolean("autoMode", auto).apply()
}
