/*
 * Turns a join-room MQTT response into a RoomSeatEvent on RxBus. The event carries the chat's
 * room, the response user, its timestamp and the topic the response arrived on.
 */
package com.maverick.base.message.response.processor

import app.event.RoomSeatEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class JoinRoomProcessor(response: LobbyProto.MQTTResponse):ResponseProcessor(response){
    override suspend fun process2(topic: String) {
        LogUtil.debugWithTag("MqttProcessor","收到 JoinRoom ：${response}")
        val chat = response.chat
        RxBus.getInstance().post(
            RoomSeatEvent(
                chat.room,
                response.user,
                response.timestamp,
                topic))
    }
}
