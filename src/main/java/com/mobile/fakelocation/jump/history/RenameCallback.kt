package com.mobile.fakelocation.jump.history

import app.history2.HistoryAdapter
import app.history2.JumpHistoryCache

class RenameCallback(
    private val item: JumpHistoryBean,
    private val holder: HistoryAdapter.HistoryViewHolder
) :
    (String) -> Unit {
    /**
     * Persists the whole store. The new name reaches storage only if item is the same instance
     * held in JumpHistoryCache.history, since save() takes no argument.
     */
    override fun invoke(name: String) {
        item.name = name
        holder.binding.textName.text = name
        JumpHistoryCache.save()
    }

}
