/*
 * Callback that marks the user at the holder's current position as blocked (blocked = 1). It
 * writes that user back at the same index and refreshes the row on the UI thread.
 */
package com.maverick.profile.adapter

import com.maverick.base.database.entity.User
import com.maverick.profile.adapter.viewholder.BlockedAccountsViewHolder

internal class BlockedAccountsAdapterOnCreateViewHolderClosure1x1x3x1(
    val adapter: BlockedAccountsAdapter,
    val holder: BlockedAccountsViewHolder
) : () -> Unit {
    override fun invoke() {
        val position = holder.adapterPosition
        // A position of -1 (holder not bound) or one beyond the current list size returns early,
        // leaving the list untouched.
        if (position < 0 || position >= adapter.items.size) return
        val element = adapter.items[position] as User
        element.blocked = 1
        adapter.items[position] = element
        (adapter.fragment.requireActivity()).runOnUiThread(
            NotifyItemChangedTask(
                adapter, holder
            )
        )
    }
}
