/*
 * Marks a read-chat message with task type 1007 and adds nothing to the base chat builder.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.MessageType

class ReadChatParam : BaseChatParam() {
    override fun getMessageType(): Int = MessageType.MESSAGE_TYPE_READ_CHAT.value

    override fun getTaskType(): Int = 1007
}
