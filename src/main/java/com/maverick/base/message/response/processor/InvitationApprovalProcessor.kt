/*
 * Handles an MQTT invitation approval. It parses the chat, then passes the response's unconverted
 * group proto to updateGroupAdminManager.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

class InvitationApprovalProcessor(response: LobbyProto.MQTTResponse) :
    CommonChatProcessor(response) {

    override suspend fun process2(message: String) {
        parseChat()
        LogUtil.info("MqttProcessor", "收到 InvitationApprovalProcessor ：$response")

        // 批准入群
        val group = response.chat.group

        GroupModule.service.updateGroupAdminManager(group)
    }

}
