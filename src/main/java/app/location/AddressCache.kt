/*
 * Keeps a most-recent-first list of addresses in memory. The list is loaded from SharedPreferences
 * as JSON on the first call that passes a Context, and the whole list is written back after each
 * change. Every public method that takes a Context calls ensureLoaded first, but save and the
 * public addresses field do not, so save relies on an earlier call having loaded the list. Two
 * addresses are near when they are under 5 metres apart, and the same only when their coordinates
 * are exactly equal.
 */
package app.location

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.fakelocation.search.bean.AddressBean

object AddressCache {

    private var initialized = false

    private lateinit var sharedPreferences: SharedPreferences

    val addresses: MutableList<AddressBean> = ArrayList()

    private const val MAX_SIZE: Int = 1000

    private const val CACHE_KEY = "keyCacheList"

    private val gson = Gson()

    private fun ensureLoaded(context: Context) {
        if (initialized) return
        // Set before loading, so later calls return at once and never add the stored entries a
        // second time.
        initialized = true
        sharedPreferences = context.getSharedPreferences("LocationStartHelp", Context.MODE_PRIVATE)
        // When nothing is stored yet, the default "[]" parses to an empty list.
        val json = sharedPreferences.getString(CACHE_KEY, "[]")
        val type = AddressListType().type
        addresses.addAll(gson.fromJson<List<AddressBean>>(json, type))
    }

    fun getAddresses(context: Context): MutableList<AddressBean> {
        ensureLoaded(context)
        return addresses
    }

    fun clear(context: Context) {
        ensureLoaded(context)
        addresses.clear()
        save()
    }

    fun findNearby(context: Context, latLng: LatLng): AddressBean? {
        ensureLoaded(context)
        return addresses.firstOrNull { isNear(latLng, it) }
    }

    fun isNear(latLng: LatLng, address: AddressBean): Boolean {
        val location1 = Location("").apply {
            latitude = latLng.latitude
            longitude = latLng.longitude
        }
        val location2 = Location("").apply {
            latitude = address.latitude
            longitude = address.longitude
        }
        // distanceTo measures in metres, so a point 3 m away counts as near and one exactly 5 m
        // away does not.
        return location1.distanceTo(location2) < 5
    }

    fun isSameAddress(address1: AddressBean, address2: AddressBean): Boolean {
        return address1.latitude == address2.latitude && address1.longitude == address2.longitude
    }

    fun containsNear(context: Context, latLng: LatLng): Boolean {
        ensureLoaded(context)
        return addresses.any { isNear(latLng, it) }
    }

    fun containsAddress(context: Context, address: AddressBean): Boolean {
        ensureLoaded(context)
        return addresses.any { isSameAddress(address, it) }
    }

    fun removeNear(context: Context, latLng: LatLng) {
        ensureLoaded(context)
        // Matches are collected first and then removed, so every entry within 5 metres goes, not
        // just the first one.
        val toRemove = addresses.filter { isNear(latLng, it) }
        addresses.removeAll(toRemove)
        save()
    }

    fun removeAt(context: Context, index: Int) {
        ensureLoaded(context)
        addresses.removeAt(index)
        save()
    }

    fun add(context: Context, address: AddressBean) {
        ensureLoaded(context)
        addresses.add(0, address)  // Insert at the top
        // Example: with 1000 entries, adding one makes 1001, and the entry at index 1000, the
        // oldest, is dropped.
        if (addresses.size > MAX_SIZE) {
            addresses.removeAt(addresses.lastIndex)  // Remove the oldest
        }
        save()
    }

    fun save() {
        val json = gson.toJson(addresses)
        sharedPreferences.edit().putString(CACHE_KEY, json).apply()
    }

    private class AddressListType : TypeToken<List<AddressBean>>()
}
