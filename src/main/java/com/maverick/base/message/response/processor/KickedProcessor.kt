/*
 * Turns a kicked MQTT response into a KickedEvent on RxBus. The event carries the chat's room,
 * that room's seat list, the response timestamp and the topic.
 */
package com.maverick.base.message.response.processor

import app.event.KickedEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class KickedProcessor(response: LobbyProto.MQTTResponse): ResponseProcessor(response) {

    override suspend fun process2(topic: String) {
        LogUtil.debugWithTag("MqttProcessor","收到 kicked ：$response")
        val room = response.chat.room
        RxBus.getInstance().post(
            KickedEvent(
                room,
                room.seatsList,
                response.timestamp,
                topic))
    }
}
