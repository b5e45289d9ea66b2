/*
 * Handles a game username update by taking the chat from the response and posting a RoomStateEvent
 * built from that chat's room and its sender on RxBus.
 */
package com.maverick.base.message.response.processor

import app.event.RoomStateEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class GameUsernameUpdateProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic : String) {
        LogUtil.debugWithTag("MqttProcessor", "收到 GameUsernameUpdate ：${response}")
        val chat = response.chat
        RxBus.getInstance().post(RoomStateEvent(chat.room,chat.fromUser))
    }
}
