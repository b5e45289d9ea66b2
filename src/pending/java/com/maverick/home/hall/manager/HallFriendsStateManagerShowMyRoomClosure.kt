/*
 * Predicate for a nonblank, seated room whose id equals HallFriendsStateManager.currentRoomId2.
 */
package com.maverick.home.hall.manager

import hallstate.FriendStatus

object HallFriendsStateManagerShowMyRoomClosure : (FriendStatus) -> Boolean {

    override fun invoke(status: FriendStatus): Boolean {
        return !status.roomId.isBlank() && status.seats.isNotEmpty() && status.roomId == HallFriendsStateManager.currentRoomId2
    }
}
