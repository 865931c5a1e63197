/*
 * Keeps the jump history in memory and stores it as JSON in shared preferences. load reads the
 * stored list once per process. addRecord, removeAt and clear call load first, so save() has
 * preferences to write to when reached through them. New records go to the front, near-duplicates
 * are skipped, and the list is capped at MAX_SIZE.
 */
package app.history2

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.fakelocation.jump.history.JumpHistoryBean

object JumpHistoryCache {
    var loaded = false
    val KEY = "keyCacheList"
    val MAX_SIZE = 200
    val gson = Gson()
    lateinit var mSharedPreferences: SharedPreferences
    var history = mutableListOf<JumpHistoryBean>()

    fun load(context: Context) {
        // Later calls return at once, so stored entries are appended to history only on the first
        // load.
        if (loaded) return
        loaded = true
        mSharedPreferences = context.getSharedPreferences("JumpHistoryHelp", Context.MODE_PRIVATE)
        // A missing key falls back to an empty JSON array, which parses to an empty list.
        val jsonString = mSharedPreferences.getString(KEY, "[]")
        val type = object : TypeToken<List<JumpHistoryBean>>() {}.type
        val list: List<JumpHistoryBean>? = gson.fromJson(jsonString, type)
        history.addAll(list!!)
    }

    fun clear(context: Context) {
        load(context)
        history.clear()
        save()
    }

    // two points count as the same when they are less than 5 metres apart
    fun isSameLocation(latLng1: LatLng, latLng2: LatLng): Boolean {
        val location1 = Location("").apply {
            latitude = latLng1.latitude
            longitude = latLng1.longitude
        }
        val location2 = Location("").apply {
            latitude = latLng2.latitude
            longitude = latLng2.longitude
        }
        return location1.distanceTo(location2) < 5f
    }

    fun isDuplicate(bean: JumpHistoryBean): Boolean {
        return history.any { record ->
            try {
                /**
                 * Two routes match when they have the same number of points and both their first
                 * and their last points are within 5 metres. An empty route throws in first() and
                 * counts as no match.
                 */
                bean.list.size == record.list.size && isSameLocation(
                    bean.list.first(),
                    record.list.first()
                ) && isSameLocation(bean.list.last(), record.list.last())
            } catch (e: Exception) {
                false
            }
        }
    }

    fun removeAt(context: Context, position: Int) {
        load(context)
        history.removeAt(position)
        save()
    }

    fun addRecord(context: Context, bean: JumpHistoryBean) {
        load(context)
        if (isDuplicate(bean)) return
        history.add(0, bean)
        // For example, at 200 entries a new one makes 201, and the oldest entry, at the end, is
        // dropped.
        if (history.size > MAX_SIZE) {
            history.removeAt(history.lastIndex)
        }
        save()
    }

    fun save() {
        val json = gson.toJson(history)
        // apply() writes in the background, and the whole list is rewritten on every call.
        mSharedPreferences.edit().putString(KEY, json).apply()
    }
}
