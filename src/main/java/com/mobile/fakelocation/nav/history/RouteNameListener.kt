package com.mobile.fakelocation.nav.history

import com.mobile.fakelocation.history.RouteHistoryBean
import routehistory.RouteHistoryAdapter
import routehistory.RouteHistoryHelper

// Applies a new name to a route entry, refreshes its row and persists the history.
internal class RouteNameListener(
    private val item: RouteHistoryBean,
    private val holder: RouteHistoryAdapter.HistoryViewHolder
) : Function1<String, Unit> {
    /**
     * Changes the entry in place and updates only this row's text rather than notifying the
     * adapter.
     */
    override fun invoke(name: String) {
        item.name = name
        holder.binding.textName.text = name
        RouteHistoryHelper.save()
    }
}
