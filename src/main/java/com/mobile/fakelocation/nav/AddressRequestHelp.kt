/*
 * Turns coordinates into an AddressBean through the platform Geocoder and records each result in
 * AddressCache. Every public method goes through resolveAndCache, which runs performGeocode on the
 * IO dispatcher and then caches the bean. This includes the unknown-address fallback, used when
 * the lookup fails or returns nothing. The title comes from the first result: country, admin area,
 * locality and sub-locality names are stripped from the address line and the feature name, and the
 * comma-separated pieces are tidied.
 */
package com.mobile.fakelocation.nav

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import com.google.android.gms.maps.model.LatLng
import com.mobile.fakelocation.R
import com.mobile.fakelocation.search.bean.AddressBean
import com.mobile.utils.util.MLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.suspendCoroutine

class AddressRequestHelp(private val context: Context) {

    private val geocoder = Geocoder(context, Locale.getDefault())

    suspend fun resolveAddress(lat: Double, lon: Double): AddressBean = resolveAndCache(lat, lon)

    suspend fun getAddress(location: Location): String? =
        resolveAndCache(location.latitude, location.longitude).title

    suspend fun getAddress(latLng: LatLng): String? =
        resolveAndCache(latLng.latitude, latLng.longitude).title

    private suspend fun performGeocode(lat: Double, lon: Double): AddressBean = withContext(Dispatchers.IO) {
        try {
            // Both branches ask for up to five results, but only the first one is used.
            val results = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the listener form is used, and this coroutine suspends until
                // onGeocode (or onError, with no results) resumes it.
                suspendCoroutine<List<Address>> { 
                    geocoder.getFromLocation(lat, lon, 5, GeocodeResultListener(it)) 
                }
            } else {
                @Suppress("DEPRECATION")
                geocoder.getFromLocation(lat, lon, 5)
            }

            // Null, empty or failed lookups fall through to the unknown-address bean, so callers
            // always get a value.
            if (!results.isNullOrEmpty()) {
                return@withContext toAddressBean(results[0], lat, lon)
            }
        } catch (e: Exception) {
            MLog.error("Resolution failure at ($lat, $lon): ${e.message}")
        }

        val unknown = context.getString(R.string.unknown_address)
        AddressBean(unknown, unknown, lat, lon)
    }

    private fun toAddressBean(address: Address, lat: Double, lon: Double): AddressBean {
        val fullAddr = address.getAddressLine(0) ?: ""
        val name = address.featureName?.takeIf { it.isNotBlank() } ?: ""

        val cleanAddr = removeRedundantParts(address, fullAddr)
        val cleanName = removeRedundantParts(address, name)

        // For example, the name "Cafe" and the cleaned address "12 Main St" give "Cafe, 12 Main
        // St"; if the address already contains the name, only the address is used.
        val title = when {
            cleanAddr.isNotEmpty() -> {
                if (cleanName.isNotEmpty() && !cleanAddr.contains(cleanName, ignoreCase = true)) {
                    "$cleanName, $cleanAddr"
                } else {
                    cleanAddr
                }
            }
            // When the cleaned address is empty, the title falls back to the raw feature name and
            // then to the raw address line.
            name.isNotBlank() -> name
            else -> fullAddr
        }

        return AddressBean(
            title = normalizeAddressParts(title),
            content = fullAddr,
            latitude = lat,
            longitude = lon
        )
    }

    private fun removeRedundantParts(address: Address, source: String): String {
        if (source.isBlank()) return ""
        val parts = listOf(
            address.countryName,
            address.adminArea,
            address.locality,
            address.subLocality
        ).filter { !it.isNullOrBlank() }

        // For example, "1 Main St, Springfield, Ohio" with locality Springfield and admin area
        // Ohio becomes "1 Main St, , ", which normalizes to "1 Main St".
        var cleaned = source
        parts.forEach { part ->
            cleaned = cleaned.replace(part!!, "", ignoreCase = true)
        }
        return normalizeAddressParts(cleaned)
    }

    private fun normalizeAddressParts(source: String): String {
        return source
            .split(",")
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .joinToString(", ")
    }

    private suspend fun resolveAndCache(lat: Double, lon: Double): AddressBean {
        val address = performGeocode(lat, lon)
        AddressCache.cacheAddress(address)
        return address
    }
}
