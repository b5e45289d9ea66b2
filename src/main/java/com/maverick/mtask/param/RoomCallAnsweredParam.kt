/*
 * Sends an answered room-call message, carrying any room stored through RoomCallBaseParam's
 * setRoomInfo.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.MessageType

class RoomCallAnsweredParam : RoomCallBaseParam() {
    override fun getMessageType(): Int = MessageType.MESSAGE_TYPE_ANSWER_ROOM_CALL.value
    override fun getTaskType(): Int = 1010

}
