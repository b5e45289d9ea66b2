/*
 * Callback that marks the user at the holder's current position as unblocked (blocked = 0). It
 * stores that user back into the adapter's list and posts a row refresh to the UI thread.
 */
package com.maverick.profile.adapter

import com.maverick.base.database.entity.User
import com.maverick.profile.adapter.viewholder.BlockedAccountsViewHolder

internal class BlockedAccountsAdapterOnCreateViewHolderClosure1x1x2x1(
    val adapter: BlockedAccountsAdapter,
    val holder: BlockedAccountsViewHolder
) : () -> Unit {
    override fun invoke() {
        // adapterPosition is read once; the list is written back at the same
        // index.
        val position = holder.adapterPosition
        // An out-of-range position ends the call with no change. This covers -1 for a holder that
        // is no longer bound, or a list that has shrunk since the row was bound.
        if (position < 0 || position >= adapter.items.size) return
        val element = adapter.items[position] as User
        element.blocked = 0
        adapter.items[position] = element
        (adapter.fragment.requireActivity()).runOnUiThread(
            NotifyItemChangedRunnable(
                adapter, holder
            )
        )
    }
}
