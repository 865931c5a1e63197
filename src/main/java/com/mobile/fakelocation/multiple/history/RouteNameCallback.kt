package com.mobile.fakelocation.multiple.history

import l5.MulRouteAdapter
import l5.RouteHistoryStore

class RouteNameCallback(
    private val item: MulHistoryBean,
    private val holder: MulRouteAdapter.ViewHolder,
) : (String) -> Unit {
    /**
     * Updates the model and the visible row together, then saves the route store.
     */
    override fun invoke(name: String) {
        item.name = name
        holder.binding.textName.text = name
        RouteHistoryStore.save()
    }
}
