/*
 * Persists one LatLng as Gson JSON under a fixed preference key; save overwrites it and load reads
 * it back.
 */
package app.location2

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.mobile.utils.util.PreferenceHelper

object LastLocationStore {

    private const val KEY_LAST_LOCATION = "keyLastLocation"

    fun getKey(): String {
        return KEY_LAST_LOCATION
    }

    fun load(context: Context): LatLng? {


        val json = PreferenceHelper.getInstance(context).getString(KEY_LAST_LOCATION, "")

        // Malformed JSON makes Gson throw; the exception is printed and load returns null instead
        // of failing.
        return try {
            Gson().fromJson(json, LatLng::class.java)
        }
        catch (e: Exception){
            e.printStackTrace()
            null
        }

    }

    fun save(context: Context, latLng: LatLng) {

        val json = Gson().toJson(latLng)

        PreferenceHelper.getInstance(context).putString(KEY_LAST_LOCATION, json)
    }
}
