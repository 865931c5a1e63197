/*
 * Applied with a new route name, it sets the bean's name, shows it in the row's text and then
 * persists HistoryCache.
 */
package com.mobile.fakelocation.multiple.history

import app.history.HistoryAdapter
import app.history.HistoryCache

class RouteNameCallback(
    private val item: MulHistoryBean,
    private val holder: HistoryAdapter.HistoryViewHolder,
) : (String) -> Unit {
    override fun invoke(name: String) {
        item.name = name
        holder.binding.textName.text = name
        HistoryCache.save()
    }
}
