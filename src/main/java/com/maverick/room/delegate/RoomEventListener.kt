package com.maverick.room.delegate

import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.data.room_elements.Seat

/**
 * Room, seat and user callbacks and seat-menu actions; followUser calls at most one of its
 * callbacks.
 */
interface RoomEventListener {
    fun onUserJoined(user: User)
    fun onUserLeft(user: User)
    fun onSeatOccupied(seat: Seat)
    fun onSeatFreed(seat: Seat)
    fun onSeatLocked(seat: Seat)
    fun onUserKicked(user: User)
    fun onRoomClosed()
    fun onSeatSpeaking(seat: Seat)
    fun onLocalMuteChanged(muted: Boolean)
    fun followUser(user: User, onSuccess: (LobbyProto.UserPB) -> Unit, onFailure: () -> Unit)
    fun onUserUpdated(user: User)
    fun onUserAdded(user: User)

    /* Actions of the seat menu. */
    fun becomeHost()
    fun moveToAudience()
    fun mute(muted: Boolean)
    fun promoteToHost(user: User)
    fun report(user: User)
    fun updateManagerMenu(isManager: Boolean)
}
