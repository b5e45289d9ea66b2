/*
 * Sends a room-share message with task type 3; the class is open, so other classes can extend it.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.MessageType

open class ShareRoomParam : BaseChatParam() {
    override fun getMessageType(): Int = MessageType.MESSAGE_TYPE_ROOM_SHARE.value
    override fun getTaskType(): Int = 3
}
