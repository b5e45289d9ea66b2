/*
 * Called when the invite poke ends; it passes the row's current uid to onGroupSelected.
 */
package com.maverick.home.adapter.viewholder


internal class HomeFriendsNotInRoomViewHolderInvitePokeEndClosure constructor(
    private val holder: HomeFriendsNotInRoomViewHolder
) : () -> Unit{
    override fun invoke() {
        holder.clickListener.onGroupSelected(holder.data.uid)
    }
}
