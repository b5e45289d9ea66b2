/*
 * Callback contract for mute, speaker list, user, seat add or remove, refresh, and leaving or
 * closing a room; implementers must define every method.
 */
package com.maverick.room.manager

import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.data.room_elements.Seat

interface RoomSeatListener {
    fun onMuteChanged()
    fun onSpeakerListChanged()
    fun onUserUpdated(user: LobbyProto.UserPB)
    fun onSeatAdded(seat: Seat)
    fun onSeatRemoved(seat: Seat)
    fun onRefresh()

    fun onRoomLeft()
    fun onRoomClosed()
}
