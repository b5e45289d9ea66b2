/*
 * Accepts states with a blank roomId and isOnline false whose room the home service reports locked
 * for the user and whose relationship is speaker mode. These are exactly the states the lock
 * clause of the not-in-room predicate rejects.
 */
package com.maverick.home.manager

import com.maverick.base.modules.HomeModule
import app.roomitem.RoomState
import app.room.mode.RoomModeUtils

internal object HomeFriendsStateManagerHomeLockMySelfRoomClosure : Function1<RoomState, Boolean> {
    override fun invoke(state: RoomState): Boolean {
        return state.roomId.isBlank() &&
                HomeModule.getService().isRoomLocked(state.room, state.user) &&
                RoomModeUtils.isSpeakerMode(state.user.relationship.toInt()) && !state.isOnline
    }
}
