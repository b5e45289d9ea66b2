/*
 * Predicate for statuses with a blank roomId that are not marked offline and that UserManager also
 * reports as online.
 */
package com.maverick.home.hall.manager

import hallstate.FriendStatus
import com.maverick.base.util.UserManager

object HallFriendsStateManagerFriendsOnlineButNotInRoomClosure : (FriendStatus) -> Boolean {
    override fun invoke(status: FriendStatus): Boolean {
        // The status flag and UserManager must both agree.
        return (status.roomId.isBlank() && !status.isOffline
                && UserManager.isUserOnline(status.uid))
    }
}
