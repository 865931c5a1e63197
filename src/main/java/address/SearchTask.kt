package address

import android.location.Address
import android.location.Geocoder
import android.view.View
import app.mapbox.EncodedTokenProvider
import app.mapbox.MapBoxClient
import com.mobile.fakelocation.AddressSearchFragment
import com.mobile.fakelocation.search.bean.AddressBean

/**
 * One search of the older AddressSearchFragment, run off the main thread: "lat,lng" is reverse
 * geocoded, other text looked up by name; on Enter (isMapbox) fewer than 5 results ask Mapbox.
 * The list is posted back only if no newer search started (counter == searchCounter).
 */
class SearchTask(
    private val isMapbox: Boolean,
    private val fragment: AddressSearchFragment,
    private val counter: Int,
    private val text: String,
    private val geocoder: Geocoder
) : () -> Unit {
    override fun invoke() {
        val point = text.split(",").takeIf { it.size == 2 }?.map { it.trim().toDoubleOrNull() }
        var found: List<Address>? = null
        try {
            found = if (point != null && point[0] != null && point[1] != null) {
                geocoder.getFromLocation(point[0]!!, point[1]!!, 10)
            } else {
                geocoder.getFromLocationName(text, 10)
            }
        } catch (e: Exception) {
        }
        var list = found.orEmpty().map {
            AddressBean(it.featureName ?: "", it.getAddressLine(0) ?: "", it.latitude, it.longitude)
        }
        if (isMapbox && list.size < 5) {
            val url = MapBoxClient.buildGeocodingUrl(text, EncodedTokenProvider.instance.currentToken())
            val features = MapBoxClient.instance.fetchAddress(url)?.features
            if (!features.isNullOrEmpty()) {
                list = features.map { AddressBean(it.text, it.placeName, it.center[1].toDouble(), it.center[0].toDouble()) }
            }
        }
        fragment.handler.post {
            if (counter == fragment.searchCounter) fragment.mAdapter.setAddresses(list)
            if (isMapbox) fragment.mBinding.progressBar.visibility = View.GONE
        }
    }
}
