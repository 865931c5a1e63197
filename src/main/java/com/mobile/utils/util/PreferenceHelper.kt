/*
 * A thin typed wrapper over one private SharedPreferences file. getInstance, get and
 * getPreferences each build a new wrapper on every call, and Android hands back the same cached
 * SharedPreferences for that name in the process, so all the wrappers share one state.
 */
package com.mobile.utils.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings: one SharedPreferences file.
 */
class PreferenceHelper private constructor(private val prefs: SharedPreferences) {

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /**
     * The elvis turns the platform type's possible null into defValue, so the result is never
     * null.
     */
    fun getString(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /**
     * Same as putString.
     */
    fun put(key: String, value: String) = putString(key, value)

    companion object {
        // @JvmStatic lets Java call PreferenceHelper.getInstance(context) without going through
        // Companion.
        @JvmStatic
        fun getInstance(context: Context) =
            PreferenceHelper(context.getSharedPreferences("PreferenceHelper", Context.MODE_PRIVATE))

        @JvmStatic
        fun get(context: Context) = getInstance(context)

        @JvmStatic
        fun getPreferences(context: Context) = getInstance(context)
    }
}
