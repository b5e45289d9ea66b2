/*
 * Refreshes one friend-request row in place: it finds the position of the adapter item whose uid
 * matches the user, then rebinds that row's view holder with a new UserProfileItem, leaving the
 * adapter's item list unchanged.
 */
package com.maverick.profile.extentions

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.User
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.FriendRequestViewHolder
import com.maverick.profile.entity.UserProfileItem
import com.maverick.profile.fragment.FriendRequestFragment

object FriendRequestRefresher {
    @JvmStatic
    fun refreshFriendRequest(fragment: FriendRequestFragment, user: User) {
        // indexOfFirst gives -1 when no UserProfileItem has this uid, and the check below then
        // skips everything.
        val updateIndex = fragment.adapter.items.indexOfFirst {
            it is UserProfileItem && it.getUid() == user.uid
        }
        if (updateIndex >= 0) {
            // This is null when the fragment has no view or the row is not laid out, so nothing is
            // rebound.
            val viewHolder = fragment.view?.findViewById<RecyclerView>(R.id.recyclerViewFriendRequest)
                    ?.findViewHolderForAdapterPosition(updateIndex)
            if (viewHolder is FriendRequestViewHolder) {
                viewHolder.bind(UserProfileItem(user))
            }
        }
    }
}
