/*
 * Sends a room-call cancel message, typed as a cancelled VoIP call and carrying the stored room if
 * one was set.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.MessageType

class RoomCallCanceledParam : RoomCallBaseParam() {
    override fun getMessageType(): Int = MessageType.MESSAGE_TYPE_CANCEL_VOIP_CALL.value
    override fun getTaskType(): Int = 1011
}
