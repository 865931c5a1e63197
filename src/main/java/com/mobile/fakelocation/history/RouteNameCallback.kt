package com.mobile.fakelocation.history

import routehistory.RouteAdapter
import routehistory.RouteHistoryStore

class RouteNameCallback(
    private val item: RouteHistoryBean,
    private val holder: RouteAdapter.RouteViewHolder
) : (String) -> Unit {

    /**
     * Applies a new name to the item and its row, then persists the history.
     */
    override fun invoke(name: String) {
        item.name = name
        holder.binding.nameText.setText(name)
        RouteHistoryStore.save()
    }
}
