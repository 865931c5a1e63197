/*
 * Shows jump history entries as rows that can be picked, renamed or starred, with starred ones
 * first. setItems copies the beans and sorts them, and each bound row wires its edit and star
 * buttons to change that bean and call JumpHistoryCache.save(). The beans are the same objects
 * held in JumpHistoryCache.history, so edits reach the cache, but save() needs the cache to be
 * loaded first.
 */
package app.history2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HistoryItemBinding
import com.mobile.fakelocation.LocationDialogs
import com.mobile.fakelocation.R
import com.mobile.fakelocation.jump.history.JumpHistoryBean

class HistoryAdapter(val onItemClick: ((JumpHistoryBean) -> Unit)?) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {
    /**
     * Display order, which can differ from the cache order because setItems sorts it.
     */
    val items = mutableListOf<JumpHistoryBean>()

    class HistoryViewHolder(val binding: HistoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val context = holder.itemView.context
        val clickBean = items[position]
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(clickBean)
        }
        // Shows how many points the route holds, for example 3 for a three-point list, through the
        // pathway format string.
        holder.binding.textDistance.text = context.getString(R.string.pathway, clickBean.list.size)
        holder.binding.textName.text = clickBean.name
        holder.binding.imageEdit.setOnClickListener {
            val nameText = holder.binding.textName.text.toString()
            LocationDialogs.showInputDialog(context, nameText) {
                clickBean.name = it
                holder.binding.textName.text = it
                JumpHistoryCache.save()
            }
        }
        updateStarIcon(clickBean, holder)
        holder.binding.imageStar.setOnClickListener {
            // Toggling only swaps the icon. The row keeps its place until the next setItems sorts
            // again.
            clickBean.star = !clickBean.star
            updateStarIcon(clickBean,holder)
            JumpHistoryCache.save()
        }

    }

    fun updateStarIcon(bean: JumpHistoryBean,holder: HistoryViewHolder) {
        when (bean.star) {
            true -> holder.binding.imageStar.setImageResource(R.drawable.ic_account_star)
            else -> holder.binding.imageStar.setImageResource(R.drawable.ic_account_star_nor)
        }
    }

    override fun getItemCount() = items.size

    fun setItems(list: List<JumpHistoryBean>) {
        items.clear()
        items.addAll(list)
        // Kotlin's sortWith is stable, so the cache order is kept inside the starred and unstarred
        // groups.
        if (items.size > 1) {
            // starred entries first
            items.sortWith(compareByDescending { it.star })
        }
        notifyDataSetChanged()
    }

    /**
     * Does not notify the view, so the caller must call notifyItemRemoved itself, as the swipe
     * handler does.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
    }
}
