/*
 * Handles a group admin-promotion MQTT response by logging it and passing the response's chat to
 * GroupModule.service.onGroupAdminManagerPromoted. It extends CommonChatProcessor rather than
 * ResponseProcessor.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

class GroupUserPromotedProcessor(response: LobbyProto.MQTTResponse):CommonChatProcessor(response){
    override suspend fun process2(topic: String) {
        LogUtil.info("MqttProcessor","收到 GroupUserPromotedProcessor ：$response")
        GroupModule.service.onGroupAdminManagerPromoted(response.chat)
    }
}
