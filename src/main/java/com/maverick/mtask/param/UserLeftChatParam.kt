/*
 * Chat message for a user leaving, supplying only its message type and task type 1008.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.MessageType

class UserLeftChatParam : BaseChatParam() {
    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_CHAT_USER_LEFT.value
    }

    override fun getTaskType(): Int {
        return 1008
    }
}
