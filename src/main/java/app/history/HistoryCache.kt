/*
 * Keeps the saved route history as an in-memory list, newest first, capped at 200 entries. The
 * list is stored as one JSON string in private SharedPreferences. ensureLoaded must run before any
 * save, because it sets the lateinit preferences. clear, removeAt and add call it themselves, but
 * getHistory and save do not. Adding a route skips it when a route with the same point count and
 * matching endpoints is already stored.
 */
package app.history

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.fakelocation.multiple.history.MulHistoryBean

object HistoryCache {
    private const val CACHE_KEY = "keyCacheList"
    private const val MAX_SIZE = 200
    private val gson = Gson()
    private lateinit var mSharedPreferences: SharedPreferences
    private val history: MutableList<MulHistoryBean> = mutableListOf()
    private var initialized = false

    class HistoryListType : TypeToken<List<MulHistoryBean>>()

    fun ensureLoaded(context: Context) {
        /**
         * The flag is set before loading, so later calls never read or append the stored list
         * twice.
         */
        if (initialized) return
        initialized = true
        mSharedPreferences = context.getSharedPreferences("MulHistoryHelp", Context.MODE_PRIVATE)
        /**
         * With nothing stored, the "[]" default parses to an empty list.
         */
        val json = mSharedPreferences.getString(CACHE_KEY, "[]")
        val type = HistoryListType().type
        val loaded: List<MulHistoryBean> = gson.fromJson(json, type)
        history.addAll(loaded)
    }

    fun getHistory(): List<MulHistoryBean> {
        // Returns the live list itself, so callers see later adds and removals and hold the same
        // bean objects that save serialises.
        return history
    }

    fun clear(context: Context) {
        ensureLoaded(context)
        history.clear()
        save()
    }

    // 两点相距不足 5 米视为同一位置
    fun isSameLocation(latLng1: LatLng, latLng2: LatLng): Boolean {
        val location1 = Location("").apply {
            latitude = latLng1.latitude
            longitude = latLng1.longitude
        }
        val location2 = Location("").apply {
            latitude = latLng2.latitude
            longitude = latLng2.longitude
        }
        val distance = location1.distanceTo(location2)
        return distance < 5
    }

    // 点数、起点和终点都相同的路线视为重复
    fun isDuplicate(item: MulHistoryBean): Boolean {
        // An empty route makes first() or last() throw. The catch swallows it, so that record
        // simply counts as no match.
        history.forEach { record ->
            try {
                if (item.list.size == record.list.size
                    && isSameLocation(item.list.first(), record.list.first())
                    && isSameLocation(item.list.last(), record.list.last())
                ) {
                    return true
                }
            } catch (e: Exception) {

            }
        }
        return false
    }

    fun removeAt(context: Context, index: Int) {
        ensureLoaded(context)
        // The index is a position in this newest-first list, not in any sorted display order.
        history.removeAt(index)
        save()
    }

    fun add(context: Context, bean: MulHistoryBean) {
        ensureLoaded(context)
        if (isDuplicate(bean)) return
        // Inserting at 0 keeps newest first. When the list reaches 201 entries, the last and
        // oldest one is dropped to get back to 200.
        history.add(0, bean)
        if (history.size > MAX_SIZE) {
            history.removeAt(history.lastIndex)
        }
        save()
    }

    fun save() {
        // Throws if ensureLoaded has never run, since mSharedPreferences is still uninitialized.
        val json = gson.toJson(history)
        // apply writes in the background; the in-memory list stays the source that reads use.
        mSharedPreferences.edit().putString(CACHE_KEY, json).apply()
    }
}
