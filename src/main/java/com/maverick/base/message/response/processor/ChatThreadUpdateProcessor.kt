/*
 * Passes the chat thread carried by an incoming response to the chat thread action from
 * ChatThreadModule's service, which applies it through update4MqttChatThreadUpdate; the topic is
 * not read.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.util.LogUtil

/**
 * mqtt消息对应处理校
 */
class ChatThreadUpdateProcessor(response: MQTTResponse) : ResponseProcessor(response) {

    override suspend fun process2(topic: String) {
        LogUtil.info("MqttProcessor", "收到 ChatThreadUpdateProcessor ：${response}")
        val chatThreadAction = ChatThreadModule.getService().getChatThreadAction()
        val chatThreadServer = response.chatThread
        chatThreadAction.update4MqttChatThreadUpdate(chatThreadServer)
    }
}
