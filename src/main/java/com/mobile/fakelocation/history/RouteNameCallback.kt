package com.mobile.fakelocation.history

import routehistory.RouteHistoryAdapter as RouteAdapter
import routehistory.RouteHistoryHelper as RouteHistoryStore

class RouteNameCallback(
    private val item: RouteHistoryBean,
    private val holder: RouteAdapter.HistoryViewHolder
) : (String) -> Unit {

    /**
     * Applies a new name to the item and its row, then persists the history.
     */
    override fun invoke(name: String) {
        item.name = name
        holder.binding.textName.setText(name)
        RouteHistoryStore.save()
    }
}
