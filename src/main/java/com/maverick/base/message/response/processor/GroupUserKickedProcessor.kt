/*
 * Handles an MQTT notice that a group member was kicked. It maps the response straight into
 * chatParsed without calling parseChat, queues the chat for storage, and passes the group id taken
 * from the chat id to the group service.
 */
package com.maverick.base.message.response.processor

import app.chat.format.ChatUtil
import app.mapper.ChatMapper
import com.maverick.base.manager.chat.GroupCacheManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

/**
 * 处理群员被踢
 */
class GroupUserKickedProcessor(response: LobbyProto.MQTTResponse) :
    CommonChatProcessor(response) {

    override suspend fun process2(message: String) {
        LogUtil.info("MqttProcessor", "收到 GroupUserKickedProcessor ：$response")

        chatParsed = ChatMapper.fromMqttResponse(response)
        GroupCacheManager.launchDbScope({
            persistChat()
        })

        GroupModule.service.onMqttGroupUserKicked(ChatUtil.parseChatId(chatParsed.chatId).groupId)
    }

}
