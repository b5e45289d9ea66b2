/*
 * Predicate that accepts a RoomState with a blank roomId, isOnline false and a userUid that
 * UserManager counts as a friend. The home service must also not report the room locked for that
 * user, or else the user's relationship must not be speaker mode.
 */
package com.maverick.home.manager

import com.maverick.base.modules.HomeModule
import com.maverick.base.util.UserManager
import app.roomitem.RoomState
import app.room.mode.RoomModeUtils

internal object HomeFriendsStateManagerFriendsOnlineButNotInRoomClosure : Function1<RoomState, Boolean> {
    override fun invoke(state: RoomState): Boolean {
        return state.roomId.isBlank() &&
                !state.isOnline &&
                UserManager.isFriend(state.userUid) &&
                (!HomeModule.getService().isRoomLocked(state.room, state.user) ||
                        !RoomModeUtils.isSpeakerMode(state.user.relationship.toInt()) || state.isOnline)
    }
}
