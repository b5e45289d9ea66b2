/*
 * Turns a game-match MQTT response into a RoomMatchedEvent that carries the response's room and
 * posts it on RxBus; nothing is stored here.
 */
package com.maverick.base.message.response.processor

import app.event.RoomMatchedEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class GameMatchProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {

    override suspend fun process2(topic : String) {
        LogUtil.debugWithTag("MqttProcessor", "收到 GameMatch ：$response")
        RxBus.getInstance().post(RoomMatchedEvent(response.room))
    }

}
