package com.mobile.fakelocation.star

import com.mobile.fakelocation.AddressBean
import p5.LocationStarAdapter
import p5.StarStore

// Applies a new name to a favorite address, refreshes its row and persists the favorites.
internal class StarNameListener(
    private val item: AddressBean,
    private val holder: LocationStarAdapter.StarViewHolder
) : Function1<String, Unit> {
    override fun invoke(name: String) {
        // Title and content both take the new name. The row shows content, which now equals the
        // name.
        item.title = name
        item.content = name
        holder.binding.titleView.text = item.content
        StarStore.save()
    }
}
