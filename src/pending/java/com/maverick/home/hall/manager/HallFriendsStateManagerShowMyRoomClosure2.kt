/*
 * Turns a status into a HallOnlineRoom, and for each seat whose uid is online and whose user is
 * following or friends, adds one to HallFriendsStateManager.sessionCounter.
 */
package com.maverick.home.hall.manager

import com.maverick.home.hall.rv.beans.impl.HallOnlineRoom
import relation.RelationshipUtils
import hallstate.FriendStatus
import com.maverick.base.util.UserManager

object HallFriendsStateManagerShowMyRoomClosure2 : (FriendStatus) -> HallOnlineRoom {
    override fun invoke(status: FriendStatus): HallOnlineRoom {
        // Only the seat values are read; the seat keys are ignored.
        for ((_, value) in status.seats) {
            if (UserManager.isUserOnline(value.uid) && RelationshipUtils.isFollowingOrFriends(value.user.relationship.toInt())) {
                    HallFriendsStateManager.sessionCounter++
            }
        }
        return HallOnlineRoom(status)
    }
}
