/*
 * Predicate that accepts a RoomState with a non-blank roomId, at least one seat, and a roomId
 * equal to HomeFriendsStateManager.myRoomId, so a blank myRoomId never matches.
 */
package com.maverick.home.manager

import app.roomitem.RoomState

internal object HomeFriendsStateManagerShowMyRoomClosure : Function1<RoomState, Boolean> {
    override fun invoke(state: RoomState): Boolean {
        return !state.roomId.isBlank() &&
                state.seatsByUid.isNotEmpty() &&
                state.roomId == HomeFriendsStateManager.myRoomId
    }
}
