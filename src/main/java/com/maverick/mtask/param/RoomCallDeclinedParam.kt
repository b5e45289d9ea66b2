/*
 * Sends a declined room-call message, carrying the room from setRoomInfo when one was stored.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.MessageType

class RoomCallDeclinedParam : RoomCallBaseParam() {
    override fun getMessageType(): Int = MessageType.MESSAGE_TYPE_DECLINE_ROOM_CALL.value
    override fun getTaskType(): Int = 1009
}
