/*
 * Lists saved multi-point routes in a RecyclerView with starred routes first, and lets the user
 * rename or star each one. The beans are the caller's objects, not copies. When they come from
 * HistoryCache.getHistory(), changing a bean and calling HistoryCache.save() persists the edit. A
 * tap on a row hands its bean to onItemClick. Row removal is split: removeItem changes the list,
 * and the caller must then send the RecyclerView notification.
 */
package app.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HistoryItemBinding
import com.mobile.fakelocation.LocationDialogs
import com.mobile.fakelocation.R
import com.mobile.fakelocation.multiple.history.MulHistoryBean

class HistoryAdapter(
    val onItemClick: ((MulHistoryBean) -> Unit)?
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    val items = mutableListOf<MulHistoryBean>()

    /**
     * Copies into the adapter's own list, so sorting here never reorders the caller's list.
     */
    fun setItems(list: List<MulHistoryBean>) {
        items.clear()
        items.addAll(list)
        if(items.size > 1){
            // sortWith is stable, so starred routes keep their incoming relative order, and so do
            // unstarred ones.
            items.sortWith(StarComparator())
        }
        notifyDataSetChanged()
    }

    /**
     * Sends no notification; the caller must follow with notifyItemRemoved or the view goes out of
     * sync.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HistoryViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val context = holder.itemView.context
        val bean = items[position]

        // Listeners are set again on every bind, so a recycled holder always acts on its current
        // bean.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(bean)
        }

        // Shows the number of points in the route through the pathway format string.
        holder.binding.textDistance.text = context.getString(
            R.string.pathway,
            bean.list.size
        )

        holder.binding.textName.text = bean.name
        holder.binding.imageEdit.setOnClickListener {
            val name = holder.binding.textName.text
            // The dialog starts with the name currently shown. Its callback updates the bean and
            // the row in place, with no notify call.
            LocationDialogs.showInputDialog(context, name.toString()) {
                bean.name = it
                holder.binding.textName.text = it
                
                HistoryCache.save()
            }
        }
        updateStarIcon(bean, holder)
        holder.binding.imageStar.setOnClickListener {
            // Toggling a star does not re-sort the list; the order only changes on the next
            // setItems.
            bean.star = !bean.star
            
            updateStarIcon(bean, holder)
            HistoryCache.save()
        }
    }

    fun updateStarIcon(bean: MulHistoryBean, holder: HistoryViewHolder) {
        if (bean.star) {
            holder.binding.imageStar.setImageResource(R.drawable.ic_account_star)
        } else {
            holder.binding.imageStar.setImageResource(R.drawable.ic_account_star_nor)
        }
    }

    class HistoryViewHolder(val binding: HistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    // 收藏的条目排在前面
    class StarComparator : Comparator<MulHistoryBean> {
        override fun compare(a: MulHistoryBean, b: MulHistoryBean): Int {
            // Booleans order false before true, so swapping the arguments puts starred first: a
            // starred and b not gives compareValues(false, true) = -1, so a sorts first.
            return compareValues(b.star, a.star)
        }
    }
}
