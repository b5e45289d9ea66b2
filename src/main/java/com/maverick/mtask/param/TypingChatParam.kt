/*
 * Typing indicator message, supplying only the typing message type and task type 1004.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.MessageType

class TypingChatParam : BaseChatParam() {
    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_TYPING.value
    }

    override fun getTaskType(): Int {
        return 1004
    }
}
