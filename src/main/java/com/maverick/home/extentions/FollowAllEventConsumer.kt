/*
 * Applies a FollowAllEvent to MayKnowFriendManager: friendList drops every entry that
 * FriendRelationFilter.instance matches, and runCatching swallows any exception.
 */
package com.maverick.home.extentions

import com.maverick.base.event.FollowAllEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.fragment.FriendRelationFilter
import com.maverick.home.manager.MayKnowFriendManager
import io.reactivex.functions.Consumer

class FollowAllEventConsumer(
    private val fragment: HomeFragment,
) : Consumer<FollowAllEvent> {
    override fun accept(event: FollowAllEvent) {
        fragment.run {
            runCatching {
                MayKnowFriendManager.userMap.run {
                    clear()
                    // Duplicate uids keep the last user in the list. The map holds the event's
                    // users only until the clear that follows removeIf.
                    putAll(
                        event.userList.associateBy(LobbyProto.UserPB::getUid)
                    )
                    MayKnowFriendManager.friendList.removeIf(FriendRelationFilter.instance)
                    clear()
                }
            }
        }
    }
}
