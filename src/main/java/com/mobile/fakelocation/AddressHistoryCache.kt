/*
 * Keeps recently used addresses, newest first and capped at 200, both in memory and as a JSON
 * string in SharedPreferences. Every public method calls ensureLoaded first, which fills the
 * in-memory list from storage once per process. addHistory drops an older matching entry, inserts
 * the new one at the front, trims the list and writes the whole list back. clearHistory empties
 * the list and stores an empty JSON array.
 */
package com.mobile.fakelocation

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.fakelocation.search.bean.AddressBean

object  AddressHistoryCache {
    /**
     * 地址缓存，持久化到 SharedPreferences。
     */
    private val addressCache = mutableListOf<AddressBean>()

    /**
     * Assigned only inside ensureLoaded, which every public method runs before using it.
     */
    lateinit var mSharedPreferences: SharedPreferences
    private val cacheKey = "keyCacheList"
    private val gson = Gson()
    private val maxSize = 200

    private var isLoaded = false

    private fun ensureLoaded(context: Context) {
        if (isLoaded) {
            return
        }
        // The flag is set before reading, so later calls never reload, even with a different
        // Context.
        isLoaded = true
        mSharedPreferences = context.getSharedPreferences("HistoryLocationCache", Context.MODE_PRIVATE)

        // With nothing stored, the "[]" default gives an empty list.
        val savedList = mSharedPreferences.getString(cacheKey, "[]")
        val type = object : TypeToken<List<AddressBean>>() {}.type
        addressCache.addAll(gson.fromJson(savedList, type))
    }

    // 清空历史记录并写回存储
    fun clearHistory(context: Context) {
        ensureLoaded(context)
        addressCache.clear()
        val json = gson.toJson(addressCache)
        mSharedPreferences.edit().putString(cacheKey, json).apply()
    }

    private fun toLocation(addressBean: AddressBean): Location {
        val location = Location("")
        location.longitude = addressBean.longitude
        location.latitude = addressBean.latitude
        return location
    }

    @Synchronized
    fun getHistory(context: Context): List<AddressBean> {
        ensureLoaded(context)
        // Returns the backing list itself, so later adds and clears show through this reference.
        return addressCache
    }

    @Synchronized
    fun addHistory(context: Context, addressBean: AddressBean) {
        ensureLoaded(context)
        // 如果存在相似记录，删除旧记录
        var foundRecord: AddressBean? = null
        // The loop doesn't stop at a match, so the last match wins and only one record is removed.
        // If A shares the new item's coordinates and a later B shares its title and content, only
        // B goes.
        for (historyItem in addressCache) {
            if (historyItem.latitude == addressBean.latitude &&
                historyItem.longitude == addressBean.longitude) {
                foundRecord = historyItem
            }
            if (historyItem.title == addressBean.title &&
                historyItem.content == addressBean.content) {
                foundRecord = historyItem
            }
        }
        // 删除旧记录
        foundRecord?.let { addressCache.remove(it) }
        // Index 0 holds the newest entry.
        addressCache.add(0, addressBean)

        // One add can exceed the cap by one at most: 200 entries plus the new one gives 201, and
        // the oldest entry at the end is dropped.
        if (addressCache.size > maxSize) {
            addressCache.removeAt(addressCache.lastIndex)
        }
        val newJson = gson.toJson(addressCache)
        // The whole list is serialized again on every add, and apply() writes it to disk
        // asynchronously.
        mSharedPreferences.edit().putString(cacheKey, newJson).apply()
    }
}
