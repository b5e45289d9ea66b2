package com.maverick.mtask.param

import com.maverick.base.proto.MessageType

/**
 * Sends a read receipt, using the base chat fields without extra payload.
 */
class ReadChatParam : BaseChatParam() {
    override val messageType: Int
        get() = MessageType.MESSAGE_TYPE_READ_CHAT.value

    override val taskType: Int
        get() = 1007
}
