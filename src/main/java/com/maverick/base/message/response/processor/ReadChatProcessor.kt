/*
 * Handles a read receipt by checking whether the chat's sender is the logged-in user, converting
 * the response to a chat model and posting MqttReadChatEvent with that flag on RxBus.
 */
package com.maverick.base.message.response.processor

import mapper.toChat
import com.maverick.base.event.MqttReadChatEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil

class ReadChatProcessor(response : LobbyProto.MQTTResponse) : ResponseProcessor(response) {

    val tag = "ReadChatProcessor"
    /**
     * This starts false and is only ever set to true. For an instance used once it equals isMine,
     * but a reused instance keeps true after any message sent by the current user.
     */
    var sentByMe = false

    override suspend fun process2(topic : String) {
        val isMine = LoginUtil.isCurrentUser(response.chat.fromUser.uid)
        if (isMine) {
            sentByMe = true
        }
        val chat = response.chat
        LogUtil.debugWithTag(tag, "===============================收到 ${tag} 消息 start message_id = " + chat.messageId + " sentByMe = " + isMine + " start===================================\nfromUserId = " + response.chat.fromUser.uid + " \n sentByMe = " + isMine + " \n " + chat + " \n================================收到 ${tag} 消息 end message_id = " + chat.messageId + " sentByMe = " + isMine + " end==================================")
        val lastMessage = response.toChat()
        RxBus.getInstance().post(MqttReadChatEvent(lastMessage, sentByMe))
    }
}
