/*
 * Applies a new name to a history route, shows it in that row's name field, and saves the history
 * through RouteHistoryHelper.
 */
package com.mobile.fakelocation.history

import routehistory.RouteHistoryAdapter
import routehistory.RouteHistoryHelper

class RouteNameCallback(
    private val item: RouteHistoryBean,
    private val holder: RouteHistoryAdapter.HistoryViewHolder
) : (String) -> Unit {

    override fun invoke(name: String) {
        item.name = name
        holder.binding.textName.setText(name)
        RouteHistoryHelper.save()
    }
}
