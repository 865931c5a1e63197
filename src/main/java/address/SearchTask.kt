/*
 * A background search job whose result is applied through the fragment's main-thread handler, and
 * dropped when a newer search has already moved the fragment's counter on.
 */
package address

import android.location.Geocoder
import android.view.View
import com.mobile.fakelocation.AddressSearchFragment
import com.mobile.fakelocation.search.searchAddresses

/**
 * One search of the older AddressSearchFragment, run off the main thread through the search
 * screen's lookup (searchAddresses; on Enter, isMapbox, it may ask Mapbox).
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
        // This blocks while the lookup runs, so invoke must be called from a worker thread.
        val list = searchAddresses(text, geocoder, isMapbox)
        fragment.handler.post {
            if (counter == fragment.searchCounter) fragment.mAdapter.setAddresses(list)
            // The spinner is hidden even when the result is stale and was not shown.
            if (isMapbox) fragment.mBinding.progressBar.visibility = View.GONE
        }
    }
}
