/*
 * Parses a typing notice into the shared chatParsed field and publishes a typing event. Private
 * chats get a PrivateTypingEvent with the chat id, and group chats sent by another user get a
 * TypingEvent naming the sender.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import app.event.PrivateTypingEvent
import app.event.TypingEvent
import app.mapper.ChatMapper

//客户端  输入中
class TypingProcessor(
    response: MQTTResponse
) : CommonChatProcessor(response) {
    override suspend fun process2(topic: String) {
        chatParsed = ChatMapper.fromMqttResponse(response)
        LogUtil.debugWithTag("MqttProcessor", "收到Typing消息 ：${response.chat}")


        // Chat types are compared by enum ordinal; private chats skip the isFromOtherUser check,
        // any other chat type publishes nothing, and a missing sender gives an empty uid and
        // nickname.
        if (chatParsed.chatType == ChatType.PRIVATE_CHAT.ordinal) {
            //私聊群消息   消息正在输入中状态
            RxBus.instance.subject.onNext(PrivateTypingEvent(chatParsed.chatId, "1"))
        } else if (chatParsed.chatType == ChatType.GROUP_CHAT.ordinal && isFromOtherUser()) {
            //消息正在输入中状态
            RxBus.instance.subject.onNext(
                TypingEvent(
                    chatParsed.chatId,
                    chatParsed.fromUser?.uid ?: "",
                    chatParsed.fromUser?.nickname ?: ""
                )
            )
        }
    }
}
