/*
 * Turns a declined room call into an InAppCallResp holding the user who declined, the room id and
 * false, posted on RxBus.
 */
package com.maverick.base.message.response.processor

import app.event.InAppCallResp
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class RoomCallDeclinedProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {

    override suspend fun process2(topic : String) {
        LogUtil.debugWithTag("MqttProcessor", "收到 RoomCallDeclined 消息 ：${this}")
        val fromUser = response.chat.fromUser
        // This strips the room_ prefix from the chat id, for example room_42 becomes 42. Note that
        // replace removes every occurrence of room_, not only a leading one.
        val callRoomId = response.chat.chatId.replace("room_", "")
        RxBus.getInstance().post(InAppCallResp(fromUser, callRoomId, false))
    }

}
