/*
 * Shows the saved route history and returns the route the user picks to the calling activity.
 * onCreateView builds the binding, the adapter and the list. onViewCreated then loads
 * HistoryCache, fills the adapter, switches the empty view, and attaches right-swipe deletion.
 * Tapping a row sends the route back as JSON with RESULT_OK and closes the activity. A swipe
 * removes the row from the adapter and the same bean from the cache, which saves at once.
 */
package app.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentStarBinding
import com.google.gson.Gson
import com.mobile.fakelocation.BaseToolbarFragment
import com.mobile.fakelocation.R
import com.mobile.fakelocation.multiple.history.MulHistoryBean

class HistoryFragment : BaseToolbarFragment() {

    private lateinit var mBinding: FragmentStarBinding
    private lateinit var mAdapter: HistoryAdapter

    private fun returnSelectedRoute(bean: MulHistoryBean) {
        val result = Intent()
        // The route travels as a Gson JSON string under KEY_MUL_ROUTE, so the receiver must parse
        // it back as a MulHistoryBean.
        result.putExtra("KEY_MUL_ROUTE", Gson().toJson(bean))
        activity?.setResult(Activity.RESULT_OK, result)
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container is not used, so the root is returned unattached for the fragment to add.
        mBinding = FragmentStarBinding.inflate(layoutInflater)
        mAdapter = HistoryAdapter(onItemClick = {
            returnSelectedRoute(it)
        })
        val recyclerView = mBinding.recycleView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = mAdapter
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(mBinding.toolbar, R.string.history_route)
        // Must come before getHistory; otherwise the list would be empty and the cache's later
        // save would throw.
        HistoryCache.ensureLoaded(view.context)
        val list = HistoryCache.getHistory()
        // The adapter sorts its own copy, so the cache list keeps its newest-first order.
        mAdapter.setItems(list)
        mBinding.emptyLayout.emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        val itemTouchHelper = ItemTouchHelper(SwipeDeleteCallback())
        itemTouchHelper.attachToRecyclerView(mBinding.recycleView)
    }

    inner class SwipeDeleteCallback : ItemTouchHelper.Callback() {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Dragging to reorder is not supported, so no move is ever accepted.
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.bindingAdapterPosition
            // The adapter list shrinks before its notification. The cache then loses the same bean
            // (the adapter lists starred entries first, so its position can differ) and is saved.
            val bean = mAdapter.items[position]
            mAdapter.removeItem(position)
            mAdapter.notifyItemRemoved(position)
            // The cache removes and saves right away.
            HistoryCache.removeAt(requireContext(), HistoryCache.getHistory().indexOf(bean))
            val list = HistoryCache.getHistory()
            // The empty view is checked against the cache after removal, so it appears when the
            // last route is swiped away.
            mBinding.emptyLayout.emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // No drag directions, and only a right swipe counts as delete.
            return makeMovementFlags(0, ItemTouchHelper.RIGHT)
        }
    }
}
