/*
 * Lets the user search for addresses and hand one back to the hosting activity. onCreateView
 * builds the binding and adapter, and onViewCreated relies on both when it wires the listeners.
 * Empty text shows the stored history from AddressHistoryCache. Each text change starts a
 * background SearchTask with isMapbox false, while Enter hides the keyboard, shows the progress
 * bar and starts one with true. Each task is given this fragment, the Geocoder and a rising search
 * number. Tapping a list row sets RESULT_OK with the chosen bean under KEY_ADDRESS and finishes
 * the activity.
 */
package com.mobile.fakelocation

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import util.ViewFinder

import com.mobile.utils.util.AppAsyncExecutor

import app.address.AddressAdapter
import address.SearchTask

import app.ui.binding.SearchActivityBinding
import com.mobile.fakelocation.search.bean.AddressBean

import com.mobile.utils.util.MLog

class AddressSearchFragment: BaseToolbarFragment() {

    lateinit var mBinding: SearchActivityBinding
    lateinit var mAdapter: AddressAdapter

    val handler = Handler(Looper.getMainLooper())
    /**
     * Only non-empty searches increase this number. For example, the third one gets 3, and that
     * value is passed to its SearchTask.
     */
    var searchCounter: Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.activity_search, null, false)
        // id tracks the view being looked up, so the exception names the missing one.
        var id = R.id.edit_search
        val editSearch = ViewFinder.findChildView(view, id) as EditText?
        if (editSearch != null) {
            id = R.id.layout_search
            if (ViewFinder.findChildView(view, id) as LinearLayout? != null) {
                id = R.id.progressBar
                val progressBar = ViewFinder.findChildView(view, id) as ProgressBar?
                if (progressBar != null) {
                    id = R.id.recycle_view
                    val recyclerView = ViewFinder.findChildView(view, id) as RecyclerView?
                    if (recyclerView != null) {
                        id = R.id.toolbar
                        val toolbar = ViewFinder.findChildView(view, id) as Toolbar?
                        if (toolbar != null) {
                            mBinding = SearchActivityBinding(view as RelativeLayout, editSearch, view.findViewById<LinearLayout>(R.id.layout_search)!!, progressBar, recyclerView, toolbar)
                            // The adapter reports a tapped row to onAddressItemSelect.
                            mAdapter = AddressAdapter(::onAddressItemSelect)
                            mBinding.recycleView.run {
                                layoutManager = LinearLayoutManager(context)
                                adapter = mAdapter
                            }
                            return mBinding.root
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * setResult comes before finish so the caller receives the address. If the fragment has no
     * activity, both calls are skipped.
     */
    private fun onAddressItemSelect(bean: AddressBean) {
        Intent().let {
            it.putExtra(AddressSearchActivity.KEY_ADDRESS, bean)
            activity?.setResult(Activity.RESULT_OK, it)
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        setupToolbar(mBinding.toolbar, R.string.search)

        val context = requireContext()
        // One Geocoder is shared by every search started from this view.
        val geocoder = Geocoder(context)
        mBinding.editSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val text = editable.toString()
                // Every edit runs a search, deletions included, so clearing the field brings back
                // the history list.
                search(text, geocoder, false)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mBinding.editSearch.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)

                val text = mBinding.editSearch.text.toString()
                search(text, geocoder, true)
            }
            // Returning false leaves the key event unconsumed, so default key handling still runs.
            false
        }

        mBinding.recycleView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        // The history list is shown before anything is typed.
        refreshAddressList()
    }

    /**
     * For example, after two earlier searches, pressing Enter on "abc" sets counter to 3, shows
     * the progress bar and queues SearchTask(true, this, 3, "abc", geocoder). Empty text instead
     * shows the history and leaves the counter unchanged.
     */
    fun search(text: String, geocoder: Geocoder, isMapbox: Boolean) {
        MLog.debug("text=$text  mapbox=$isMapbox")
        if (text.isEmpty()) {
            refreshAddressList()
        } else {
            val counter = ++searchCounter
            if (isMapbox) {
                mBinding.progressBar.visibility = View.VISIBLE
            }
            AppAsyncExecutor.execute(SearchTask(isMapbox, this, counter, text, geocoder))
        }

    }

    fun refreshAddressList() {
        val context = requireContext()
        // The history is read while holding the lock on the AddressHistoryCache object, so it does
        // not overlap other code that synchronizes on that same object.
        val list = synchronized(AddressHistoryCache) {
            AddressHistoryCache.getHistory(context)
        }
        mAdapter.setAddresses(list)
    }

}
