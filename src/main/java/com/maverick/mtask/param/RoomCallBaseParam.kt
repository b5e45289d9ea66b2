/*
 * Lets room-call messages carry an optional room: setRoomInfo stores a RoomPB, even null, and
 * generateChatPbInternal copies it onto the parent's builder only when non-null.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.LobbyProto

abstract class RoomCallBaseParam : BaseChatParam() {
    private var room: LobbyProto.RoomPB? = null
    override fun generateChatPbInternal(): LobbyProto.ChatPB.Builder? {
        val builder = super.generateChatPbInternal()
        if (room != null) {
            builder?.room = room
        }
        return builder
    }

    fun setRoomInfo(room: LobbyProto.RoomPB?) {
        this.room = room
    }
}
