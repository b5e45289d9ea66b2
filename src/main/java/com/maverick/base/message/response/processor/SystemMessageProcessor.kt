/*
 * Handles group-chat system messages. It queues the chat for storage, passes the parsed chat to
 * the group service with the converted group when the response carries one, and also updates party
 * state for party-state messages.
 */
package com.maverick.base.message.response.processor

import app.chat.toGroupDefault
import com.maverick.base.manager.chat.GroupCacheManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

class SystemMessageProcessor(response: LobbyProto.MQTTResponse) :
    CommonChatProcessor(response) {

    override suspend fun processGroupChat(roomId: String, fromUid: String, republish: Boolean) {
        GroupCacheManager.launchDbScope({ persistChat() })

        // Both checks guard the read of response.chat.group. Without a group, only a log line is
        // written.
        if (response.hasChat() && response.chat.hasGroup()) {
            GroupModule.service.onMqttUpdateGroupSystemMsg(chatParsed, response.chat.group.toGroupDefault())
        } else {
            LogUtil.info("SystemMessageProcessor", "SystemMessageProcessor()---   没有带群信息")
        }

        // 群聊派对更新
        if (chatParsed.isPartyStateSystemMessage()) {
            GroupModule.service.updatePartyState4MqttSystemMessage(response)
        }
    }
}
