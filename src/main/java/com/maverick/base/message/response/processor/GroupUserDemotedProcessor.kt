/*
 * Passes the chat of a demotion response to the group service; process2 is overridden without
 * calling super, so CommonChatProcessor's own process2 does not run.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

class GroupUserDemotedProcessor(response: LobbyProto.MQTTResponse) : CommonChatProcessor(response) {
    override suspend fun process2(topic : String) {
        LogUtil.info("MqttProcessor", "收到 GroupUserDemotedProcessor ：$response")
        GroupModule.getService().onGroupAdminManagerDemoted(response.chat);
    }

}
