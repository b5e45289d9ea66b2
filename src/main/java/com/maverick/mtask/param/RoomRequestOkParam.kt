/*
 * Sends a room-request OK reply carrying a room. setRoomInfo must run before
 * generateChatPbInternal; otherwise room stays null and the parent's builder is returned
 * unchanged.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.LobbyProto

class RoomRequestOkParam : BaseChatParam() {
    private var room: LobbyProto.RoomPB? = null

    override fun generateChatPbInternal(): LobbyProto.ChatPB.Builder? {
        val builder = super.generateChatPbInternal()
        if (room != null) {
            builder?.room = room
        }
        return builder
    }

    fun setRoomInfo(roomPB: LobbyProto.RoomPB) {
        room = roomPB
    }

    override fun getMessageType(): Int = 37
    override fun getTaskType(): Int = 1012
}
