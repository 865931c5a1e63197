/*
 * Backs the favourites list. Each row shows the address content and its latitude and longitude to
 * six decimals. A row tap goes to onItemClick, and the edit icon opens an input dialog whose
 * result renames the address. setAddresses replaces all rows and notifies. removeAt drops one row
 * and returns its bean without notifying, so the caller must send the matching notify call.
 */
package app.location

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StarItemBinding
import com.mobile.fakelocation.LocationDialogs
import com.mobile.fakelocation.search.bean.AddressBean
import java.util.Locale

class SearchAddressAdapter(
    val onItemClick: ((AddressBean) -> Unit)?
) : RecyclerView.Adapter<SearchAddressAdapter.SearchAddressViewHolder>() {

    private val addresses = mutableListOf<AddressBean>()

    fun setAddresses(list: List<AddressBean>) {
        addresses.clear()
        addresses.addAll(list)
        notifyDataSetChanged()
    }

    fun removeAt(position: Int) = addresses.removeAt(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAddressViewHolder {
        val binding: StarItemBinding = StarItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SearchAddressViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchAddressViewHolder, position: Int) {
        val ctx = holder.itemView.context
        val addressBean = addresses[position]
        holder.itemView.setOnClickListener({ view -> handleItemClick(this, addressBean, view) })
        holder.binding.textName.text = addressBean.content
        // Locale.ENGLISH keeps a dot as the decimal separator on any device locale; for example,
        // 48.8584 and 2.2945 show as 48.858400,2.294500.
        holder.binding.textLocation.text = String.format(
            Locale.ENGLISH,
            "%.6f,%.6f",
            addressBean.latitude,
            addressBean.longitude
        )
        holder.binding.imageEdit.setOnClickListener({ view -> onEditClicked(ctx, addressBean, holder, view) })
    }

    override fun getItemCount(): Int = addresses.size

    class SearchAddressViewHolder(
        val binding: StarItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private fun handleItemClick(adapter: SearchAddressAdapter, addressBean: AddressBean, view: View) {
            adapter.onItemClick?.invoke(addressBean)
        }

        /**
         * Writes the new name into both title and content, updates only the name text of the given
         * holder and then persists through AddressCache.save. The bean is the one held in the
         * adapter's list, so later binds also show the new name.
         */
        private fun applyEditedName(
            addressBean: AddressBean,
            holder: SearchAddressViewHolder,
            name: String
        ) {
            addressBean.title = name
            addressBean.content = name
            holder.binding.textName.text = addressBean.content
            AddressCache.save()
        }

        private fun onEditClicked(
            ctx: Context,
            addressBean: AddressBean,
            holder: SearchAddressViewHolder,
            view: View
        ) {
            // The dialog starts with the current content, and applyEditedName runs only when the
            // dialog returns a name.
            LocationDialogs.showInputDialog(
                ctx,
                addressBean.content
            ) { name ->
                applyEditedName(addressBean, holder, name)
            }
        }
    }
}
