/*
 * Runnable that makes BlockedAccountsAdapter rebind the holder's row, reading adapterPosition when
 * it runs rather than when it is created.
 */
package com.maverick.profile.adapter

import com.maverick.profile.adapter.viewholder.BlockedAccountsViewHolder

internal class NotifyItemChangedRunnable(private val adapter: BlockedAccountsAdapter,
                                         private val holder: BlockedAccountsViewHolder
) : Runnable {
    override fun run() {
        adapter.notifyItemChanged(holder.adapterPosition)
    }
}
