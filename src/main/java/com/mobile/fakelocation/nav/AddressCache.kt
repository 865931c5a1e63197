/*
 * Keeps a bounded, newest-first list of resolved addresses, so that a title can be looked up for
 * any point within ten metres of a cached one; AddressRequestHelp fills it after each geocode.
 */
package com.mobile.fakelocation.nav

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.mobile.fakelocation.search.bean.AddressBean
import java.util.concurrent.CopyOnWriteArrayList

object AddressCache {
    
    private const val MAX_SIZE = 60
    private const val NEAR_DISTANCE = 10.0f

    /**
     * Recently resolved addresses, newest first.
     */
    private val cache = CopyOnWriteArrayList<AddressBean>()

    /**
     * Returns the title of the newest cached entry lying under NEAR_DISTANCE metres from target,
     * or an empty string when no entry does.
     */
    fun findTitleNear(target: LatLng): String {
        val nearby = cache.firstOrNull { item ->
            val results = FloatArray(1)
            Location.distanceBetween(
                target.latitude, target.longitude, item.latitude, item.longitude, results
            )
            results[0] < NEAR_DISTANCE
        }
        return nearby?.title ?: ""
    }

    fun cacheAddress(bean: AddressBean) {
        synchronized(cache) {
            // Drops entries from the oldest end until there is room, so the list holds at most
            // MAX_SIZE entries after the insert.
            while (cache.size >= MAX_SIZE) {
                val lastIndex = cache.size - 1
                if (lastIndex >= 0) {
                    cache.removeAt(lastIndex)
                } else {
                    break
                }
            }
            cache.add(0, bean)
        }
    }
}
