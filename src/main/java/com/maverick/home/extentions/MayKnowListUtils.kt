/*
 * Extension helpers on HomeFragment that keep homeViewModel.friendsItems and the recyclerViewHome
 * adapter in step when a listed user changes or must go. Each helper finds the first
 * RecentUserListItem with a matching uid and edits the list at that index. It then notifies the
 * adapter at the same index, so the list edit must come before the notify call. toIgnoreType maps
 * a list item to the IgnoreType for it.
 */
package com.maverick.home.extentions

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.entity.IgnoreEmpty
import com.maverick.base.entity.IgnoreLobbyFriend
import com.maverick.base.entity.IgnoreType
import com.maverick.home.fragment.HomeFragment
import com.maverick.lobby.R
import app.home.item.BaseListItem
import app.home.item.RecentUserListItem

internal object MayKnowListUtils {

    fun HomeFragment.updateMayKnowFriend(homeMayKnowFriend:RecentUserListItem){
        // Stays -1 when no item has this uid, and then nothing is changed.
        var pos = -1
        homeViewModel.friendsItems.forEachIndexed { index, baseTypedItem ->
            if(pos < 0 && baseTypedItem is RecentUserListItem && baseTypedItem.uid == homeMayKnowFriend.uid){
                pos = index
                // return@forEachIndexed only skips to the next element, so the pos < 0 check is
                // what keeps the first match.
                return@forEachIndexed
            }
        }

        if(pos >= 0){
            (homeViewModel.friendsItems[pos] as RecentUserListItem).userPb = homeMayKnowFriend.userPb
            // The fragment view must be present, because if view is null the safe call yields null
            // and !! throws.
            view?.findViewById<RecyclerView>(R.id.recyclerViewHome)!!.adapter?.notifyItemChanged(pos)
        }
    }

    /**
     * Removes the friend from the home list; once five or fewer may-know friends are left,
     * the first remaining may-know entry is removed as well.
     */
    fun HomeFragment.removeMayKnowFriend(homeMayKnowFriend:RecentUserListItem){
        var pos = -1
        homeViewModel.friendsItems.forEachIndexed { index, baseTypedItem ->
            if(pos < 0 && baseTypedItem is RecentUserListItem && baseTypedItem.uid == homeMayKnowFriend.uid){
                pos = index
                return@forEachIndexed
            }
        }

        if(pos >= 0){
            // This runs before the size check below, so the count there already reflects this
            // removal; removeIf drops every playingFriends entry with the same uid.
            homeViewModel.playingFriends.removeIf(
                SameMayKnowFriendPredicate(
                    homeMayKnowFriend = homeMayKnowFriend
                )
            )
            homeViewModel.friendsItems.removeAt(pos)
            // The notify call follows removeAt so the adapter sees the already shrunk list.
            view?.findViewById<RecyclerView>(R.id.recyclerViewHome)!!.adapter?.notifyItemRemoved(pos)

            homeViewModel.apply {
                // For example, if playingFriends went from 6 to 5, the first RecentUserListItem
                // still in friendsItems is also removed, whatever its uid.
                if (playingFriends.size <= 5) {
                    var mayKnowPosition = -1
                    friendsItems.forEachIndexed { index, baseTypedItem ->
                        if (mayKnowPosition < 0 && baseTypedItem is RecentUserListItem) {
                            mayKnowPosition = index
                            return@forEachIndexed
                        }
                    }

                    // If no RecentUserListItem is left, nothing more is removed.
                    if (mayKnowPosition >= 0) {
                        friendsItems.removeAt(mayKnowPosition)
                        view?.findViewById<RecyclerView>(R.id.recyclerViewHome)!!.adapter?.notifyItemRemoved(mayKnowPosition)
                    }
                }
            }
        }
    }

    /**
     * Only a RecentUserListItem carries a user to ignore, and any other item maps to IgnoreEmpty.
     */
    fun toIgnoreType(item: BaseListItem): IgnoreType = when (item) {
        is RecentUserListItem -> IgnoreLobbyFriend(item.userPb)
        else -> IgnoreEmpty
    }
}
