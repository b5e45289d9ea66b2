/*
 * Called when the call button's shake ends; it redraws the row from the holder's current data.
 */
package com.maverick.home.adapter.viewholder


internal class HomeFriendsNotInRoomViewHolderCallShakeEndClosure constructor(
    private val holder: HomeFriendsNotInRoomViewHolder
) : () -> Unit{
    override fun invoke() {
        holder.refreshStatus(holder.data)
    }
}
