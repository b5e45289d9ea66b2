package com.maverick.mtask.param

import com.maverick.base.proto.MessageType

/**
 * Cancels a room call using the cancel VoIP call message type.
 */
class RoomCallCanceledParam : RoomCallBaseParam() {
    override val messageType: Int
        get() = MessageType.MESSAGE_TYPE_CANCEL_VOIP_CALL.value
    override val taskType: Int
        get() = 1011
}
