/*
 * Consumer that applies the first user of a relationship update to the home may-know list. A user
 * who can still be followed is refreshed in place. Any other user is pruned from
 * MayKnowFriendManager's list and removed from the home list.
 */
package com.maverick.home.extentions

import com.maverick.base.event.RelationshipUpdatedEvent
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.fragment.RelationshipEventFilter
import com.maverick.home.manager.MayKnowFriendManager
import app.home.item.RecentUserListItem
import app.chat.canFollow
import app.mapper.ProtoMapper
import io.reactivex.functions.Consumer

internal class RelationshipUpdatedHandler(private val homeFragment: HomeFragment) : Consumer<RelationshipUpdatedEvent> {
    override fun accept(t: RelationshipUpdatedEvent) {
        // runCatching discards any exception, so a failure such as a missing list view ends the
        // update silently.
        runCatching {
            if (t.userList.isNotEmpty()) {
                // Only index 0 is used, and any further users in the event are ignored.
                val user = t.userList[0]
                if (user.canFollow()) {
                    // MayKnowListUtils.run brings its HomeFragment extension functions into scope.
                    MayKnowListUtils.run { homeFragment.updateMayKnowFriend(RecentUserListItem(ProtoMapper.toUserPB(user))) }
                } else {
                    MayKnowFriendManager.friendList.removeIf(RelationshipEventFilter(t))
                    MayKnowListUtils.run { homeFragment.removeMayKnowFriend(RecentUserListItem(ProtoMapper.toUserPB(user))) }
                }
            }
        }
    }
}
