/*
 * Keeps route history beans in a shared in-memory list. The list is read once per process from a
 * private SharedPreferences file as Gson JSON and rewritten whole on every change. clear, removeAt
 * and addRoute call load first, so the preferences handle exists before they save. save does not
 * call load, so a load must have happened earlier. addRoute skips routes already present, puts new
 * ones first and keeps at most 40.
 */
package routehistory

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.fakelocation.history.RouteHistoryBean

object RouteHistoryHelper {
    private const val PREFS_KEY = "keyCacheList"

    /**
     * When the list reaches 41 entries, the last (oldest) one is dropped.
     */
    private const val MAX_CACHE_SIZE = 40
    val cache = mutableListOf<RouteHistoryBean>()
    private val gson = Gson()
    private lateinit var mSharedPreferences: SharedPreferences
    /**
     * Once set, later load calls ignore their context and leave the cache untouched.
     */
    private var isAlreadyRead = false
    /**
     * The subclass keeps the generic List<RouteHistoryBean> type, so Gson builds beans rather than
     * plain maps.
     */
    private class CacheListType : TypeToken<List<RouteHistoryBean>>()
    fun load(context: Context) {
        if (!isAlreadyRead) {
            isAlreadyRead = true
            mSharedPreferences = context.getSharedPreferences("RouteHistoryHelp", Context.MODE_PRIVATE)
            // With nothing stored, "[]" gives an empty list.
            val cacheJson = mSharedPreferences.getString(PREFS_KEY, "[]")
            val type = CacheListType().type
            val routes = gson.fromJson<List<RouteHistoryBean>>(cacheJson, type)
            cache.addAll(routes)
        }
    }

    fun clear(context: Context) {
        load(context)
        cache.clear()
        save()
    }

    // True when the two points are less than 5 metres apart
    fun isNearby(
        latLng1: com.google.android.gms.maps.model.LatLng,
        latLng2: com.google.android.gms.maps.model.LatLng
    ): Boolean {
        val location1 = android.location.Location("").apply {
            latitude = latLng1.latitude
            longitude = latLng1.longitude
        }

        val location2 = android.location.Location("").apply {
            latitude = latLng2.latitude
            longitude = latLng2.longitude
        }

        return location1.distanceTo(location2) < 5
    }

    fun containsRoute(route: RouteHistoryBean): Boolean {
        cache.forEach {
            // Any exception while comparing one entry is swallowed, and that entry counts as no
            // match.
            try {
                if (it.routeType == route.routeType) {
                    if (isNearby(route.startLatLng, it.startLatLng)
                        && isNearby(route.endLatLng, it.endLatLng)
                    ) {
                        return true
                    }
                }
            } catch (e: Exception) {

            }

        }
        return false
    }

    /**
     * position must be a valid cache index; the saved JSON is rewritten right after removal.
     */
    fun removeAt(context: Context, position: Int) {
        load(context)
        cache.removeAt(position)
        save()
    }

    fun addRoute(context: Context, route: RouteHistoryBean) {
        load(context)
        // A route matches an existing one when the profile is equal and both start and end points
        // are within 5 metres. A duplicate is neither moved to the front nor saved again.
        if (!containsRoute(route)) {
            cache.add(0, route)
            if (cache.size > MAX_CACHE_SIZE) {
                cache.removeAt(cache.lastIndex)
            }
            save()
        }
    }

    fun save() {
        val cacheJson = gson.toJson(cache)
        // apply queues the write in the background instead of waiting for disk.
        mSharedPreferences.edit().putString(PREFS_KEY, cacheJson).apply()
    }
}
