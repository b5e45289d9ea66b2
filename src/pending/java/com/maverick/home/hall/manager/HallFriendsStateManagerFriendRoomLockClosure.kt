/*
 * Predicate over a lobby room that finds the matching unit in
 * HallFriendsStateManager.friendsPlayingUnits by roomId, then checks that unit's seat uids against
 * RelationshipUtils using users fetched from AppUserManager.
 */
package com.maverick.home.hall.manager

import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import relation.RelationshipUtils

object HallFriendsStateManagerFriendRoomLockClosure : (LobbyProto.RoomPB) -> Boolean {
    override fun invoke(roomPB: LobbyProto.RoomPB): Boolean {

        // True for a locked room outside any group when none of its seated users passes the relationship check
        return if (roomPB.groupId.isNullOrBlank() && roomPB.roomLock == 2) {
            val indexOfFirst = HallFriendsStateManager.friendsPlayingUnits
                .indexOfFirst { it.roomId == roomPB.roomId }
            // A locked room with no matching playing unit yields false.
            if (indexOfFirst >= 0) {
                val first = HallFriendsStateManager.friendsPlayingUnits[indexOfFirst]
                val indexOfFirst1 = first.seats.keys.indexOfFirst { uid ->
                    RelationshipUtils.hasRelationship(AppUserManager.getUser(uid).relationship)
                }
                // indexOfFirst1 is -1 when no seated uid passes, so a unit with an empty seats map
                // also returns true.
                indexOfFirst1 < 0
            } else {
                false
            }
        } else {
            false
        }
    }

}
