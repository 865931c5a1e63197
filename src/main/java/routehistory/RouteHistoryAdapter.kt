/*
 * Shows saved routes in a RecyclerView, one row per RouteHistoryBean. setItems copies the given
 * beans and sorts starred ones first, and onBindViewHolder fills each row and wires the row click,
 * rename and star actions. The rename and star actions change the bean in place and then call
 * RouteHistoryHelper.save. Because setItems receives RouteHistoryHelper.cache, the adapter holds
 * the same bean objects that get saved. The items list is also read and shrunk by the fragment,
 * which has to notify the adapter itself.
 */
package routehistory

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mapbox.MapBoxClient
import app.ui.binding.HistoryItemBinding
import com.mobile.fakelocation.DistanceFormatter
import com.mobile.fakelocation.LocationDialogs
import com.mobile.fakelocation.R
import com.mobile.fakelocation.history.RouteHistoryBean

class RouteHistoryAdapter(val onItemClick: ((RouteHistoryBean) -> Unit)?) :
    RecyclerView.Adapter<RouteHistoryAdapter.HistoryViewHolder>() {

    class HistoryViewHolder(val binding: HistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Its order is the display order, which can differ from the cache order after the star sort,
     * so positions here are not cache indexes.
     */
    val items = mutableListOf<RouteHistoryBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HistoryViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = items[position]
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item)
        }
        // Only the first route of the directions result is shown, so routes must not be empty. Its
        // distance is divided by 1000 before it is formatted as kilometres.
        holder.binding.textDistance.text =
            DistanceFormatter.formatDistanceKm(item.directionsBean.routes[0].distance / 1000)
        // The label is always set first because holders are recycled; otherwise a row could keep a
        // previous item's custom name.
        holder.binding.textName.text = getRouteLabel(context,item)


        // A non-empty custom name overrides the generated label.
        if(!item.name.isNullOrEmpty()){
            holder.binding.textName.text = item.name
        }
        holder.binding.imageEdit.setOnClickListener {
            // The dialog is prefilled with the text now shown. On confirm, the shared bean is
            // renamed and the whole cache is saved.
            LocationDialogs.showInputDialog(context,holder.binding.textName.text.toString()) {
                item.name=it
                holder.binding.textName.text =item.name
                RouteHistoryHelper.save()
            }
        }

        updateStarIcon(item, holder)

        holder.binding.imageStar.setOnClickListener {

            // Toggling does not re-sort the list, so the row keeps its place until setItems runs
            // again.
            item.star = !item.star
            updateStarIcon(item, holder)
            RouteHistoryHelper.save()
        }

    }

    fun updateStarIcon(bean: RouteHistoryBean, holder: HistoryViewHolder) {
        if (bean.star) {
            holder.binding.imageStar.setImageResource(R.drawable.ic_account_star)
        } else {
            holder.binding.imageStar.setImageResource(R.drawable.ic_account_star_nor)
        }
    }

    /**
     * Replaces the list and redraws everything with notifyDataSetChanged.
     */
    fun setItems(newItems: List<RouteHistoryBean>) {
        items.clear()
        items.addAll(newItems)
        // sortWith is stable, so beans with equal star values keep their incoming order. For
        // example, [A no star, B star, C no star] becomes [B, A, C].
        if (items.size > 1) {
            items.sortWith(StarComparator())
        }

        notifyDataSetChanged()
    }
    fun getRouteLabel(context: Context, bean: RouteHistoryBean): String {
        val endAddress = bean.endAddress
        // Walking uses foot_to and driving uses drive_to. Every other profile value, including
        // unknown ones, falls through to cycle_to.
        val format = when (bean.routeType) {
            MapBoxClient.PROFILE_WALKING -> R.string.foot_to
            MapBoxClient.PROFILE_DRIVING -> R.string.drive_to
            else -> R.string.cycle_to
        }
        return context.getString(format, endAddress)
    }

    // Starred routes first
    class StarComparator : Comparator<RouteHistoryBean> {
        /**
         * Example: a starred and b not gives compare(false, true) = -1, so a sorts before b.
         */
        override fun compare(a: RouteHistoryBean, b: RouteHistoryBean): Int {
            // The arguments are swapped (b, a), which reverses Boolean.compare's ordering.
            return  java.lang.Boolean.compare(b.star, a.star)
        }

    }

    /**
     * Does not notify the adapter or touch the persisted cache; the caller does both.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
    }
}
