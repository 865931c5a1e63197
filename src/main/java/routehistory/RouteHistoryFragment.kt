/*
 * Shows the route history screen. It loads the saved routes through RouteHistoryHelper, lists them
 * with RouteHistoryAdapter and shows an empty view when none exist. Tapping a row hands the route
 * back to the host activity as JSON under "KEY_ROUTE" and finishes that activity. A right swipe
 * deletes the route from both the adapter list and the persisted cache. onCreateView must run
 * before onViewCreated, since it sets both lateinit fields.
 */
package routehistory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentStarBinding
import com.google.gson.Gson
import com.mobile.fakelocation.BaseToolbarFragment
import com.mobile.fakelocation.R
import com.mobile.fakelocation.history.RouteHistoryBean

class RouteHistoryFragment : BaseToolbarFragment() {

    private lateinit var mBinding: FragmentStarBinding
    private lateinit var mAdapter: RouteHistoryAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment manager adds the returned root
        // view.
        mBinding = FragmentStarBinding.inflate(layoutInflater)
        mAdapter = RouteHistoryAdapter { bean: RouteHistoryBean ->
            val data = Intent().apply {
                // The whole bean is serialised with Gson, so the receiver has to parse the same
                // JSON shape.
                putExtra("KEY_ROUTE", Gson().toJson(bean))
            }
            // If the fragment is detached, activity is null and neither the result nor finish
            // happens.
            activity?.setResult(Activity.RESULT_OK, data)
            activity?.finish()
        }
        mBinding.recycleView.layoutManager = LinearLayoutManager(mBinding.recycleView.context)
        mBinding.recycleView.adapter = mAdapter
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(mBinding.toolbar, R.string.history_route)
        // Must run before setItems. After the first call in a process it reuses the in-memory
        // cache without reading preferences again.
        RouteHistoryHelper.load(view.context)
        mAdapter.setItems(RouteHistoryHelper.cache)
        mBinding.emptyLayout.emptyView.isVisible = RouteHistoryHelper.cache.isEmpty()
        val itemTouchHelper = ItemTouchHelper(SwipeDeleteCallback())
        itemTouchHelper.attachToRecyclerView(mBinding.recycleView)
    }

    private inner class SwipeDeleteCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // No drag flags and only right swipes; onMove therefore never has a move to accept.
            return makeMovementFlags(0, ItemTouchHelper.RIGHT)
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
            // The adapter's list must shrink before notifyItemRemoved so the item count matches.
            // The persisted cache then loses the same bean (starred entries are listed first).
            val bean = mAdapter.items[position]
            mAdapter.removeItem(position)
            mAdapter.notifyItemRemoved(position)
            // indexOf maps the swiped bean back to its cache index, because the two lists share
            // bean objects but can differ in order. For example, with cache [A, B starred] and
            // adapter [B, A], swiping position 0 removes cache index 1.
            RouteHistoryHelper.removeAt(requireContext(), RouteHistoryHelper.cache.indexOf(bean))
            // Refreshes the empty view once the last route is gone.
            mBinding.emptyLayout.emptyView.isVisible = RouteHistoryHelper.cache.isEmpty()

        }
    }


}
