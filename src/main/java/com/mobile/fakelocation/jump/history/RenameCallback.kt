package com.mobile.fakelocation.jump.history

import app.history2.HistoryAdapter as JumpAdapter
import app.history2.JumpHistoryCache as JumpHistoryStore

class RenameCallback(
    private val item: JumpHistoryBean,
    private val holder: JumpAdapter.HistoryViewHolder
) :
    (String) -> Unit {
    /**
     * Persists the whole store. The new name reaches storage only if item is the same instance
     * held in JumpHistoryStore.list, since save() takes no argument.
     */
    override fun invoke(name: String) {
        item.name = name
        holder.binding.textName.text = name
        JumpHistoryStore.save()
    }

}
