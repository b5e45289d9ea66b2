/*
 * Plain text chat message, supplying only the text message type and task type 1.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.MessageType

class TextChatParam : BaseChatParam() {
    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_TEXT.value
    }

    override fun getTaskType(): Int {
        return 1
    }
}
