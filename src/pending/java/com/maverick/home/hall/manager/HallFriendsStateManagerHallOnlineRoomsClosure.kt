/*
 * Predicate for statuses in a nonblank room with at least one seat, excluding the room whose id
 * equals HallFriendsStateManager.currentRoomId2.
 */
package com.maverick.home.hall.manager

import hallstate.FriendStatus

object HallFriendsStateManagerHallOnlineRoomsClosure : (FriendStatus) -> Boolean {
    override fun invoke(status: FriendStatus): Boolean {
        return !status.roomId.isBlank() && status.seats.isNotEmpty() && status.roomId != HallFriendsStateManager.currentRoomId2
    }
}
