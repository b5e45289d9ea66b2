/*
 * Posts a GroupUserLeftEvent built from the response's chat room, user and timestamp, and passes
 * the MQTT topic this processor was called with as the group id.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.event.GroupUserLeftEvent

class LeaveRoomProcessor(response: MQTTResponse) : ResponseProcessor(response) {

    override suspend fun process2(topic: String) {

        LogUtil.debugWithTag("MqttProcessor", "收到 LeaveRoom ：$response")

        RxBus.getInstance().post(
            GroupUserLeftEvent(
                response.chat.room,
                response.user,
                response.timestamp,
                groupId = topic
            )
        )
    }
}
