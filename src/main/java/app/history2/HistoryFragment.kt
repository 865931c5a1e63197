/*
 * Lists the stored jump history and hands a tapped entry back to the calling activity.
 * onCreateView builds the adapter and list. onViewCreated then loads JumpHistoryCache, fills the
 * adapter and attaches swipe-to-delete, so the cache is loaded before any row can be edited or
 * removed. Tapping returns the bean as JSON and finishes the activity. Swiping right removes the
 * entry from both the adapter and the stored history.
 */
package app.history2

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

class HistoryFragment : BaseToolbarFragment() {
    private lateinit var mBinding: FragmentStarBinding
    private lateinit var mAdapter: HistoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentStarBinding.inflate(layoutInflater)
        // The result carries the chosen bean, serialised by Gson under KEY_JUMP, with RESULT_OK,
        // and then the host activity closes.
        mAdapter = HistoryAdapter {
            val intent = Intent()
            intent.putExtra(
                "KEY_JUMP", Gson().toJson(it)
            )
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
        mBinding.recycleView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(mBinding.toolbar, R.string.history_route)
        JumpHistoryCache.load(view.context)
        val list = JumpHistoryCache.history
        mAdapter.setItems(JumpHistoryCache.history)
        // The empty view follows the cache list, which holds the same entries as the adapter after
        // setItems.
        mBinding.emptyLayout.emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE

        val itemTouchHelper = ItemTouchHelper(SwipeDeleteCallback())
        itemTouchHelper.attachToRecyclerView(mBinding.recycleView)
    }

    inner class SwipeDeleteCallback : ItemTouchHelper.Callback() {
        override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
        ): Boolean {
            // Returning false rejects every move, and getMovementFlags gives no drag directions.
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // This is a position in the sorted display order, not in the cache.
            val position = viewHolder.bindingAdapterPosition
            val bean = mAdapter.items[position]
            mAdapter.removeItem(position)
            mAdapter.notifyItemRemoved(position)
            // the adapter lists starred entries first, so its position can differ from the cache index
            val index = JumpHistoryCache.history.indexOf(bean)
            // For example, with cache [A, B starred, C] the adapter shows [B, A, C], so swiping
            // position 0 removes B at cache index 1. If the bean is not found, indexOf gives -1
            // and the cache is left as it is.
            if (index >= 0) {
                JumpHistoryCache.removeAt(requireContext(), index)
            }
            val list = JumpHistoryCache.history
            mBinding.emptyLayout.emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE

        }

        override fun getMovementFlags(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Only right swipes are allowed.
            return makeMovementFlags(0, ItemTouchHelper.RIGHT)
        }
    }
}
