/*
 * Shows the saved addresses from AddressCache and lets the user sort them, delete one with a right
 * swipe, or tap one to return it to the host activity. onCreateView builds the binding and the
 * adapter. onViewCreated then loads the list once, applies the stored sort and wires the swipe
 * helper and sort button. The sort choice is kept in preferences under SORT_INDEX, and applySort
 * reads it back each time. The list loaded in onViewCreated is the one every later sort works on.
 */
package app.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.picker.OptionPicker
import app.ui.binding.FragmentStarBinding
import com.mobile.fakelocation.BaseToolbarFragment
import com.mobile.fakelocation.R
import com.mobile.fakelocation.search.AddressSearchActivity
import com.mobile.fakelocation.search.bean.AddressBean
import com.mobile.utils.util.AppDeviceUtils
import com.mobile.utils.util.PreferenceHelper

class FavoritesFragment : BaseToolbarFragment() {

    private lateinit var mAdapter: SearchAddressAdapter
    private lateinit var mBinding: FragmentStarBinding
    private var popupWindow: PopupWindow? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentStarBinding.inflate(getLayoutInflater())
        // onAddressChosen is the adapter's click callback, so tapping a row ends this screen.
        mAdapter = SearchAddressAdapter(this::onAddressChosen)
        val rv = mBinding.recycleView
        rv.setLayoutManager(LinearLayoutManager(rv.getContext()))
        rv.setAdapter(mAdapter)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(mBinding.toolbar, R.string.favorites)

        val list = AddressCache.getAddresses(view.context)
        mBinding.emptyLayout.emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        applySort(view, list)
        val touchCallback: ItemTouchHelper.Callback = SwipeToDeleteCallback()
        ItemTouchHelper(touchCallback).attachToRecyclerView(mBinding.recycleView)

        mBinding.textSort.setOnClickListener { v ->
            showSortMenu(list, v)
        }
    }

    /**
     * Puts the bean in the result intent under ADDRESS_KEY, sets RESULT_OK and finishes the host
     * activity; if the fragment has no activity, the tap does nothing.
     */
    private fun onAddressChosen(addressBean: AddressBean) {
        val intent = Intent()
        intent.putExtra(AddressSearchActivity.ADDRESS_KEY, addressBean)
        val activity = activity
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    private fun showSortMenu(list: List<AddressBean>, view: View) {
        val ctx = view.context
        val picker = OptionPicker(ctx) { index ->
            onSortChosen(view, list, index)
        }

        val options = mutableListOf<String>()
        options.add(getString(R.string.sort_az))
        options.add(getString(R.string.sort_za))
        options.add(getString(R.string.sort_date))

        // The option order (0 A-Z, 1 Z-A, 2 date) must match the branches in applySort, since the
        // picked index is stored and read back there.
        picker.show(options, getSortOrder(view.context))

        // The popup is kept in popupWindow so that onSortChosen can dismiss it after a choice.
        popupWindow = PopupWindow(picker.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow?.setOutsideTouchable(true)

        popupWindow?.showAsDropDown(view, 0, AppDeviceUtils.dpToPx(0.0f))
    }

    /**
     * The index must be saved before applySort runs, because applySort reads the order from
     * preferences rather than taking which.
     */
    private fun onSortChosen(view: View, list: List<AddressBean>, which: Int) {
        popupWindow?.dismiss()
        setSortOrder(view.context, which)
        applySort(view, list)
    }

    /**
     * The default 2 selects the branch that shows the list in its loaded order.
     */
    private fun getSortOrder(ctx: Context): Int =
        PreferenceHelper.getInstance(ctx).getInt("SORT_INDEX", 2)

    private fun setSortOrder(ctx: Context, index: Int) {
        PreferenceHelper.getInstance(ctx).putInt("SORT_INDEX", index)
    }

    private fun applySort(view: View, list: List<AddressBean>) {
        // A stored value other than 0, 1 or 2 matches no branch, so the adapter keeps its current
        // rows.
        when (getSortOrder(view.context)) {
            0 -> mAdapter.setAddresses(list.sortedWith(AscendingComparator()))
            1 -> mAdapter.setAddresses(list.sortedWith(DescendingComparator()))
            2 -> mAdapter.setAddresses(list)
        }
    }

    /**
     * Allows only right swipes; dragging is off because onMove returns false.
     */
    private inner class SwipeToDeleteCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            makeMovementFlags(0, ItemTouchHelper.RIGHT)

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.bindingAdapterPosition
            // The row is removed from the adapter and its single position notified first, so the
            // removal animates; the same bean is then removed from the cache.
            val bean = mAdapter.removeAt(position)
            mAdapter.notifyItemRemoved(position)

            // after an A-Z/Z-A sort the adapter position differs from the cache index
            AddressCache.removeAt(requireContext(), AddressCache.addresses.indexOf(bean))

            // The empty view follows the cache after the deletion, not the adapter's list.
            val newList = AddressCache.addresses
            mBinding.emptyLayout.emptyView.visibility = if (newList.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Orders by content, not title; compareValues puts a null content first.
     */
    private class AscendingComparator : Comparator<AddressBean> {
        override fun compare(a: AddressBean, b: AddressBean): Int =
            compareValues(a.content, b.content)
    }

    /**
     * Swaps the arguments of the ascending comparison, giving Z-A by content.
     */
    private class DescendingComparator : Comparator<AddressBean> {
        override fun compare(a: AddressBean, b: AddressBean): Int =
            compareValues(b.content, a.content)
    }
}
