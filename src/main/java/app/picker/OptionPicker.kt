/*
 * Shows a list of string options in a RecyclerView with a checkmark on one index, and reports the
 * position of a tapped row to callback. show replaces the items and the marked index, then redraws
 * the whole list. Tapping does not move the checkmark, so the caller must call show again to
 * change it.
 */
package app.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DialogListItemBinding
import app.ui.binding.ListDialogBinding

class OptionPicker(
    val context: Context,
    val callback: (pos:Int)->Unit,
) {

    private val binding = ListDialogBinding.inflate(LayoutInflater.from(context))

    private val items = ArrayList<String>()

    /**
     * An index outside 0 until items.size marks no row.
     */
    private var selectedIndex = 0

    private val adapter = OptionAdapter()

    val root: View get() = binding.root


    init {
        binding.recycleView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@OptionPicker.adapter
        }
    }

    fun show(list: List<String>, selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
    }

    inner class OptionAdapter : RecyclerView.Adapter<OptionAdapter.OptionHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
            val itemBinding = DialogListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return OptionHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: OptionHolder, position: Int) {
            val item = items[position]
            holder.binding.textName.text = item
            // Example: after show(listOf("A", "B"), 1), only row B shows the checkmark.
            holder.binding.imageChecked.visibility = if (position == selectedIndex) View.VISIBLE else View.GONE

            // The listener captures the bound position, which stays correct because show always
            // refreshes the whole list.
            holder.itemView.setOnClickListener { v -> onItemClick(position, v) }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class OptionHolder(val binding: DialogListItemBinding) : RecyclerView.ViewHolder(binding.root)

        private fun onItemClick(position: Int, v: View) {
            callback.invoke(position)
        }

    }

}
