/*
 * Runnable that tells BlockedAccountsAdapter to redraw the holder's row at the position the holder
 * has when the task runs.
 */
package com.maverick.profile.adapter

import com.maverick.profile.adapter.viewholder.BlockedAccountsViewHolder

internal class NotifyItemChangedTask(private val adapter: BlockedAccountsAdapter,
                                     private val holder: BlockedAccountsViewHolder
) : Runnable {
    override fun run() {
        adapter.notifyItemChanged(holder.adapterPosition)
    }
}
