package com.maverick.mtask.param

import com.maverick.base.proto.MessageType

/**
 * Declines a room call, room info optional as in the base.
 */
class RoomCallDeclinedParam : RoomCallBaseParam() {
    override val messageType: Int
        get() = MessageType.MESSAGE_TYPE_DECLINE_ROOM_CALL.value
    override val taskType: Int
        get() = 1009
}
