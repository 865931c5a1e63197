/*
 * Shows the saved jump history as a list and returns the tapped entry to the calling activity.
 * onCreateView builds the binding and the adapter, and onViewCreated then fills the adapter from
 * JumpHistoryCache, so the two must run in that order. A tapped entry is sent back as JSON and
 * closes the activity. A right swipe deletes the entry from the adapter and from the cache.
 */
package com.mobile.fakelocation.jump.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fakelocation.BaseToolbarFragment
import com.google.gson.Gson
import com.mobile.fakelocation.R
import app.ui.binding.FragmentStarBinding
import app.history2.HistoryAdapter
import app.history2.JumpHistoryCache

class JumpHistoryFragment : BaseToolbarFragment() {

    private lateinit var adapter: HistoryAdapter
    private lateinit var binding: FragmentStarBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(binding.toolbar, R.string.history_route)
        // The cache is loaded before history is read, so the list reflects what is stored on disk.
        JumpHistoryCache.load(view.context)
        val list = JumpHistoryCache.history
        adapter.items.clear()
        adapter.items.addAll(list)
        // Higher star values come first. sortWith is stable, so entries with equal star keep the
        // order they have in the store.
        adapter.items.sortWith(compareByDescending { it.star })
        adapter.notifyDataSetChanged()
        // The empty view follows the loaded list: it is shown only when the cache held nothing.
        binding.emptyLayout.emptyView.visibility = if (list.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        ItemTouchHelper(SwipeCallback())
            .attachToRecyclerView(binding.recycleView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStarBinding.inflate(layoutInflater)
        // Tapping an item puts it as JSON under "KEY_JUMP" in the result intent, sets RESULT_OK
        // and finishes the host activity.
        adapter = HistoryAdapter { bean ->
            val intent = Intent()
            val json = Gson().toJson(bean)
            intent.putExtra("KEY_JUMP", json)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
        binding.recycleView.layoutManager = LinearLayoutManager(binding.recycleView.context)
        binding.recycleView.adapter = adapter
        return binding.root
    }

    inner class SwipeCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Right swipes only; dragging is disabled.
            return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.RIGHT)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.adapterPosition
            // The bean is captured before removal so that it can still be looked up in the cache
            // afterwards.
            val bean = adapter.items[position]
            adapter.items.removeAt(position)
            adapter.notifyItemRemoved(position)
            // The adapter lists starred entries first, so the store loses the same bean by indexOf.
            JumpHistoryCache.removeAt(requireContext(), JumpHistoryCache.history.indexOf(bean))
            // Visibility is checked against the cache after the removal, not against the adapter.
            binding.emptyLayout.emptyView.visibility = if (JumpHistoryCache.history.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
