/*
 * Consumer that acts on a join request made from a profile, looking up the friend by user id in
 * HomeFriendsStateManager.onlineUserMap. Unknown ids and friends in offline state are ignored. A
 * room with an id is joined directly, or knocked on when locked. Without an id, the handler goes
 * to the user's room if the room is the default instance and lockMyself is set, and otherwise
 * joins the online friend with the lock state passed along.
 */
package com.maverick.home.extentions

import com.maverick.base.event.ProfileJoinEvent
import com.maverick.base.modules.HomeModule
import com.maverick.base.proto.LobbyProto
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.manager.HomeFriendsStateManager
import io.reactivex.functions.Consumer

internal class ProfileJoinHandler(private val homeFragment: HomeFragment) : Consumer<ProfileJoinEvent> {
    override fun accept(t: ProfileJoinEvent) {
        HomeFriendsStateManager.onlineUserMap[t.userId]?.also {
            val room = it.room
            val user = it.user
            // The lock state comes from HomeModule's service using both room and user; it chooses
            // knock or join below and is forwarded in the no-id case.
            var isLocked = HomeModule.getService().isRoomLocked(room, user)
            if (!it.offlineState) {
                // isNotBlank treats an empty or whitespace-only room id as missing.
                if (room.roomId.isNotBlank()) {
                    // A locked room with an id gets a knock request instead of a join.
                    if (isLocked)
                        homeFragment.viewActionManager.onKnockApply(
                            homeFragment.context,
                            room
                        )
                    else
                        homeFragment.viewActionManager.onJoinFriendRoom(
                            room,
                            "OnlineFollowing_JoinVia_Profile_JoinFriendsRoom"
                        )
                } else {
                    // does not have room id but set lockMyself true, go to user's room
                    if (room == LobbyProto.RoomPB.getDefaultInstance() && user.lockMyself) {
                        // This calls joinOnlineFriend with context, which differs from the
                        // onJoinOnlineFriend call in the other branch.
                        homeFragment.viewActionManager.joinOnlineFriend(
                            homeFragment.context,
                            t.userId
                        )
                    } else {
                        // 可以加入的房间，id为空
                        homeFragment.setJoinSource("OnlineFollowing_JoinVia_Profile_JoinOnlineFriends")
                        // For example, a locked friend with a blank id but a non-default room
                        // lands here, and the lock state is passed through instead of triggering a
                        // knock.
                        homeFragment.viewActionManager.onJoinOnlineFriend(
                            t.userId,
                            isLocked,
                            false
                        )
                    }
                }
            }
        }
    }
}
