package com.maverick.home.adapter2.viewholder

/**
 * Passes the bound user's uid to onGroupSelected.
 */
internal class HomeFriendsNotInRoomViewHolderClosure1x6x1 constructor(
    private val holder: HomeFriendsNotInRoomViewHolder
) : () -> Unit{
    override fun invoke() {
        holder.clickListener.onGroupSelected(holder.data.uid)
    }
}
