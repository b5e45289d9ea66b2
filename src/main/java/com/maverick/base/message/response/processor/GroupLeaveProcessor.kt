/*
 * Forwards a group-leave MQTT response to the group service's dismiss handler, passing only the
 * group id taken from the response.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

class GroupLeaveProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic : String) {
        LogUtil.info("MqttProcessor", "收到 GroupLeaveProcessor ：$response")
        GroupModule.getService().onMqttGroupDismiss(response.group.groupId)
    }

}
