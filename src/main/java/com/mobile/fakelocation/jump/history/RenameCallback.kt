package com.mobile.fakelocation.jump.history

import history.JumpAdapter
import history.JumpHistoryStore

class RenameCallback(
    private val item: JumpHistoryBean,
    private val holder: JumpAdapter.JumpViewHolder
) :
    (String) -> Unit {
    /**
     * Persists the whole store. The new name reaches storage only if item is the same instance
     * held in JumpHistoryStore.list, since save() takes no argument.
     */
    override fun invoke(name: String) {
        item.name = name
        holder.binding.nameText.text = name
        JumpHistoryStore.save()
    }

}
