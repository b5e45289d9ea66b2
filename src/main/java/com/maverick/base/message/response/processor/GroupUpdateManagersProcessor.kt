/*
 * Handles a group manager update in two steps: it first posts a GroupRoomUpdatedEvent with the raw
 * proto group on RxBus, then passes the group converted by toGroupDefault to the group service.
 */
package com.maverick.base.message.response.processor

import app.chat.toGroupDefault
import app.event.GroupRoomUpdatedEvent
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class GroupUpdateManagersProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic : String) {
        LogUtil.debugWithTag("MqttProcessor", "收到 GroupUpdate ：${response}")
        RxBus.getInstance().post(GroupRoomUpdatedEvent(response.group))
        // The managers list is handed to the service as a separate argument next to the converted
        // group.
        GroupModule.getService().onMqttGroupUpdateEvent(response.group.toGroupDefault(), response.group.managersList)
    }

}
