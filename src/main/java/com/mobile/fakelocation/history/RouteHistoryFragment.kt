/*
 * Shows the saved route history as a list. Tapping a row returns that route to the host activity,
 * and swiping a row right deletes it. onCreateView builds the adapter and its click handler, and
 * onViewCreated fills the adapter from RouteHistoryHelper.cache after a load. SwipeDeleteCallback
 * removes one position from both the adapter's items and the helper's cache and then saves. That
 * removal assumes both lists hold the same routes in the same order.
 */
package com.mobile.fakelocation.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mobile.fakelocation.R
import com.mobile.fakelocation.BaseToolbarFragment
import app.ui.binding.FragmentStarBinding
import routehistory.RouteHistoryAdapter
import routehistory.RouteHistoryHelper

/**
 * To show each history item.
 */
class RouteHistoryFragment : BaseToolbarFragment() {

    /**
     * The bindig.
     */
    lateinit var mBinding: FragmentStarBinding

    /**
     * The adapter.
     */
    lateinit var mAdapter: RouteHistoryAdapter


    /**
     * When creating the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentStarBinding.inflate(layoutInflater)
        // The click handler serialises the chosen route with Gson under "KEY_ROUTE", sets it as an
        // OK result on the host activity and finishes it, so a caller that started this screen for
        // a result receives the route as JSON.
        mAdapter = RouteHistoryAdapter { route ->
            val intent = Intent().apply {
                putExtra("KEY_ROUTE", Gson().toJson(route))
            }
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
        mBinding.recycleView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RouteHistoryFragment.mAdapter
        }
        return mBinding.root
    }

    /**
     * After creating the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(mBinding.toolbar, R.string.history)
        // load runs before cache is read, so the list is filled from whatever the load puts into
        // the cache.
        RouteHistoryHelper.load(view.context)
        val history = RouteHistoryHelper.cache
        // Clearing before addAll replaces the whole list instead of appending to it, and
        // notifyDataSetChanged then redraws every row.
        mAdapter.items.clear()
        mAdapter.items.addAll(history)
        mAdapter.notifyDataSetChanged()
        // With 0 routes the empty view shows; with 1 or more it is hidden.
        mBinding.emptyLayout.emptyView.visibility = if (history.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val itemTouchHelper = ItemTouchHelper(SwipeDeleteCallback())
        itemTouchHelper.attachToRecyclerView(mBinding.recycleView)
    }

    /**
     * To help the list to responce the user's swipe.
     */
    inner class SwipeDeleteCallback : ItemTouchHelper.Callback() {

        /**
         * Items can only be swiped to the right and not dragged.
         */
        override fun getMovementFlags(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Drag flags of 0 with a swipe flag of RIGHT mean rows cannot be dragged, and a left
            // swipe does nothing.
            return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.RIGHT)
        }

        /**
         * When swiping.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // This one index is removed from both the adapter and the cache, and notifyItemRemoved
            // animates only that row.
            val position = viewHolder.bindingAdapterPosition
            mAdapter.items.removeAt(position)
            mAdapter.notifyItemRemoved(position)
            // The cache is loaded again before the same position is removed from it and saved, so
            // the stored history loses the entry that left the list.
            RouteHistoryHelper.load(mContext)
            RouteHistoryHelper.cache.removeAt(position)
            RouteHistoryHelper.save()
            val history = RouteHistoryHelper.cache
            // The check uses the cache after removal, so swiping away the only route leaves size 0
            // and shows the empty view.
            mBinding.emptyLayout.emptyView.visibility = if (history.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        /**
         * When moving the in list.
         */
        override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Returns false because drags are never started while the drag flags are 0.
            return false
        }

    }

}
