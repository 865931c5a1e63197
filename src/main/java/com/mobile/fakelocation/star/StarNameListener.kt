package com.mobile.fakelocation.star

import app.location.AddressCache
import app.location.SearchAddressAdapter
import com.mobile.fakelocation.search.bean.AddressBean

// Applies a new name to a favorite address, refreshes its row and persists the favorites.
internal class StarNameListener(
    private val item: AddressBean,
    private val holder: SearchAddressAdapter.SearchAddressViewHolder
) : Function1<String, Unit> {
    override fun invoke(name: String) {
        // Title and content both take the new name. The row shows content, which now equals the
        // name.
        item.title = name
        item.content = name
        holder.binding.textName.text = item.content
        AddressCache.save()
    }
}
