package com.maverick.base.mqtt

import com.maverick.base.proto.LobbyProto

/** Finishes the room part of the "following gaming" activity message. */
object RoomBuilderHelperV2 {

    /**
     * Stamps [builder] with the time of the room's last change: now when [isRoomChanged] (another
     * room, or its title, lock or media changed), else the time [room] already carries, so
     * receivers can tell a new room state from a repeat of the old one.
     */
    @JvmStatic
    fun fillRoomBuilderV2(
        builder: LobbyProto.RoomPB.Builder,
        room: LobbyProto.RoomPB,
        isRoomChanged: Boolean
    ): LobbyProto.RoomPB.Builder {
        val timestamp = if (isRoomChanged || room.timestamp == 0L) System.currentTimeMillis() else room.timestamp
        return builder.setTimestamp(timestamp)
    }
}
