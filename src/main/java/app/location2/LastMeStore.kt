/*
 * Keeps a second LatLng under its own preference key, encoded as Gson JSON; save replaces the
 * stored point and load decodes it.
 */
package app.location2

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.mobile.utils.util.PreferenceHelper

object LastMeStore {

    private const val KEY_LAST_ME = "keyLastMe"

    fun getKey(): String {
        return KEY_LAST_ME
    }

    fun load(context: Context): LatLng? {


        val json = PreferenceHelper.getInstance(context).getString(KEY_LAST_ME, "")

        // Any parse failure is printed and turned into null, so callers must handle a missing
        // point.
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

        PreferenceHelper.getInstance(context).putString(KEY_LAST_ME, json)
    }
}
