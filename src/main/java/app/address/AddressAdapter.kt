/*
 * Shows a list of AddressBean items in a RecyclerView, with each row showing the bean's title and
 * content, and passes the tapped row's bean to onItemClick. setAddresses replaces the whole
 * backing list and calls notifyDataSetChanged, so every row is redrawn; there is no partial
 * update.
 */
package app.address

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AddressItemBinding
import com.mobile.fakelocation.search.bean.AddressBean

class AddressAdapter(
    val onItemClick: ((AddressBean) -> Unit)?
) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    private val addresses = mutableListOf<AddressBean>()

    fun setAddresses(list: List<AddressBean>) {
        addresses.clear()
        addresses.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val binding: AddressItemBinding = AddressItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AddressViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val addressBean = addresses[position]

        holder.binding.textTitle.text = addressBean.title
        holder.binding.textContent.text = addressBean.content

        // The listener is set again on every bind because a recycled holder may now show another
        // position; it captures the bean for this position.
        holder.itemView.setOnClickListener({ view -> dispatchItemClick(this, addressBean, view) })
    }

    override fun getItemCount(): Int = addresses.size

    class AddressViewHolder(
        val binding: AddressItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Does nothing when onItemClick is null; the view argument is not used.
         */
        private fun dispatchItemClick(adapter: AddressAdapter, addressBean: AddressBean, view: View) {
            adapter.onItemClick?.invoke(addressBean)
        }
    }
}
