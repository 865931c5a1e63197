/*
 * Looks up addresses as the user types or presses Enter and returns the picked one to the host
 * activity as its result. Each edit starts a Geocoder-only search after a 500 ms pause. Enter
 * hides the keyboard and runs a search that may also query Mapbox, with a progress bar. Lookups
 * run on AppAsyncExecutor and post results back to the main thread. A requestId counter drops the
 * results of any search that a newer one has replaced, and empty text shows the cached address
 * history instead.
 */
package com.mobile.fakelocation.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.address.AddressAdapter
import com.mobile.fakelocation.AddressHistoryCache
import com.mobile.fakelocation.BaseToolbarFragment
import com.mobile.fakelocation.R
import com.mobile.fakelocation.search.bean.AddressBean
import com.mobile.utils.util.MLog
import com.mobile.utils.util.AppAsyncExecutor
import app.ui.binding.SearchActivityBinding
import app.mapbox.EncodedTokenProvider
import app.mapbox.MapBoxClient

class SearchFragment : BaseToolbarFragment() {

    private lateinit var binding: SearchActivityBinding
    private lateinit var adapter: AddressAdapter
    /**
     * Incremented on the main thread by each search and read by worker threads to see whether
     * their request is still the newest; Volatile lets them see the new value.
     */
    @Volatile
    private var requestId = 0
    /**
     * Carries results and progress changes from worker threads back to the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchActivityBinding.inflate(layoutInflater)
        // Picking a row ends the host activity with that address.
        adapter = AddressAdapter { onAddressSelected(it) }
        val recycleView = binding.recycleView
        recycleView.layoutManager = LinearLayoutManager(recycleView.context)
        recycleView.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(binding.toolbar, R.string.search)

        // One Geocoder serves both listeners and is used from worker threads.
        val geocoder = Geocoder(requireContext())
        binding.editSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                // Every edit starts a search, including clearing the field, which brings the
                // history back.
                search(text, geocoder, false)
            }
        })

        binding.editSearch.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Only the key-up of Enter searches, so one press runs a single search; returning
                // false still lets the field handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                    hideKeyboard(v)
                    val text = binding.editSearch.text.toString()
                    search(text, geocoder, true)
                }
                return false
            }
        })

        val recycleView = binding.recycleView
        recycleView.layoutManager = LinearLayoutManager(recycleView.context)
        recycleView.adapter = adapter

        showHistory()
    }

    private fun onAddressSelected(addressBean: AddressBean) {
        val intent = Intent()
        // The extra goes under ADDRESS_KEY, which is where AddressSearchActivity's caller looks
        // for the result.
        intent.putExtra(AddressSearchActivity.ADDRESS_KEY, addressBean)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    fun hideKeyboard(view: View) {
        val context = view.context
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 搜索地址
     */
    private fun search(text: String, geocoder: Geocoder, mapbox: Boolean) {
        MLog.info("text=$text  mapbox=$mapbox")
        if (text.isEmpty()) {
            showHistory()
            return
        }
        // Example: typing two letters quickly makes ids 1 and 2; search 1 wakes from its wait,
        // sees 2, and skips the lookup entirely.
        val id = ++requestId
        if (mapbox) {
            binding.progressBar.visibility = View.VISIBLE
        }
        AppAsyncExecutor.execute {
            if (!mapbox) {
                // Typed searches wait 500 ms so that only the last of a burst of keystrokes does a
                // lookup; Enter searches start at once.
                Thread.sleep(500)
            }
            if (requestId == id) {
                val list = searchAddresses(text, geocoder, mapbox)
                // Checked again because the blocking lookup may take long enough for newer input
                // to arrive.
                if (requestId == id) {
                    handler.post { updateList(list) }
                }
            }
            // The bar is hidden even when the results were dropped, since this request is the one
            // that showed it.
            if (mapbox) {
                handler.post { hideProgress() }
            }
        }
    }

    private fun updateList(list: List<AddressBean>) {
        adapter.setAddresses(list)
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    private fun showHistory() {
        val context = requireContext()
        // Also runs when the view is created, so the list starts out showing the history.
        val list = AddressHistoryCache.getHistory(context)
        adapter.setAddresses(list)
    }
}

/**
 * One address lookup, blocking (run it off the main thread): "lat,lng" is reverse geocoded, other
 * text looked up by name; with mapbox, fewer than 5 results ask Mapbox forward geocoding.
 */
fun searchAddresses(text: String, geocoder: Geocoder, mapbox: Boolean): List<AddressBean> {
    // Text with exactly one comma is treated as coordinates if both halves parse as doubles. For
    // example, "31.2,121.5" gives latitude 31.2 and longitude 121.5. "Paris, France" does not
    // parse, so it is searched by name.
    val arr = if (text.contains(",")) text.split(",").toTypedArray() else null
    var isLocation = false
    var latitude = 0.0
    var longitude = 0.0
    if (arr != null && arr.size == 2) {
        try {
            latitude = arr[0].toDouble()
            longitude = arr[1].toDouble()
            isLocation = true
        } catch (e: Exception) {
        }
    }
    val list = ArrayList<AddressBean>()
    var addressList: List<Address>? = null
    try {
        if (isLocation) {
            // Each geocoder call blocks and asks for at most 10 results.
            addressList = geocoder.getFromLocation(latitude, longitude, 10)
        } else {
            addressList = geocoder.getFromLocationName(text, 10)
        }
    } catch (e: Exception) {
        // A failed geocoder (no service: IOException) counts as no results, so Enter
        // still asks Mapbox and hides the progress bar.
    }
    // A missing feature name or first address line is stored as an empty string.
    addressList?.forEach { address ->
        list.add(AddressBean(
            address.featureName ?: "",
            address.getAddressLine(0) ?: "",
            address.latitude,
            address.longitude
        ))
    }
    
    // 如果使用Mapbox且结果较少，尝试Mapbox搜索
    if (mapbox && list.size < 5) {
        // This network lookup happens only for Enter searches that left fewer than 5 results; a
        // null response keeps the geocoder results.
        val url = MapBoxClient.buildGeocodingUrl(text, EncodedTokenProvider.instance.currentToken())
        MLog.info("url=$url")
        val mapBoxAddressBean = MapBoxClient.instance.fetchAddress(url)
        MLog.info("mapBoxAddressBean=$mapBoxAddressBean")
        if (mapBoxAddressBean != null) {
            // Mapbox results replace the geocoder ones only when there is at least one; otherwise
            // the geocoder list stays.
            if (mapBoxAddressBean.features?.isNotEmpty() == true) {
                list.clear()
            }
            // Mapbox gives center as [longitude, latitude], so the indices are swapped to build
            // the bean.
            mapBoxAddressBean.features?.forEach { feature ->
                list.add(AddressBean(
                    feature.text,
                    feature.placeName,
                    feature.center[1].toDouble(),
                    feature.center[0].toDouble()
                ))
            }
        }
    }
    // This logs the geocoder count, not the size of the list that is returned.
    MLog.info("list size =" + addressList?.size)
    return list
}
