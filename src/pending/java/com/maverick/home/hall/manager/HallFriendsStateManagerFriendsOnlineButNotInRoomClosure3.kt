/*
 * Converts a status into a HallOnlineOfflineUser, adding one to the shared
 * HallFriendsStateManager.sessionCounter when the uid is online and the relationship counts as
 * following or friends.
 */
package com.maverick.home.hall.manager

import com.maverick.home.hall.rv.beans.impl.HallOnlineOfflineUser
import relation.RelationshipUtils
import hallstate.FriendStatus
import com.maverick.base.util.UserManager

object HallFriendsStateManagerFriendsOnlineButNotInRoomClosure3 : (FriendStatus) -> HallOnlineOfflineUser {
    override fun invoke(status: FriendStatus): HallOnlineOfflineUser {
        // A status that fails either check still produces a user; only the counter is skipped.
        if (UserManager.isUserOnline(status.uid) && RelationshipUtils.isFollowingOrFriends(status.relationship)) {
            HallFriendsStateManager.sessionCounter++
        }
        return HallOnlineOfflineUser(status.user, status.info)
    }
}
