/*
 * Reports a dismissed room by posting a RoomUpdateEvent with the chat's room and the MQTT topic
 * the message arrived on; the processor keeps no state.
 */
package com.maverick.base.message.response.processor

import app.event.RoomUpdateEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class RoomDismissProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic : String) {
        val chat = response.chat
        LogUtil.debugWithTag("MqttProcessor", "收到 RoomDismiss 消息 ：${chat}")
        RxBus.getInstance().post(RoomUpdateEvent(chat.room,topic))
    }

}
