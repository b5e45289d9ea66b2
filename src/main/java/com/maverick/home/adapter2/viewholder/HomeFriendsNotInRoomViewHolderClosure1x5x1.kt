package com.maverick.home.adapter2.viewholder

/**
 * Refreshes the row's status against the currently bound item.
 */
internal class HomeFriendsNotInRoomViewHolderClosure1x5x1 constructor(
    private val holder: HomeFriendsNotInRoomViewHolder
) : () -> Unit{
    override fun invoke() {
        holder.refreshStatus(holder.data)
    }
}
