/*
 * Reports that an in-app room call was answered by posting InAppCallResp with the chat's fromUser,
 * the room id and true.
 */
package com.maverick.base.message.response.processor

import app.event.InAppCallResp
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class RoomCallAnsweredProcessor(response: LobbyProto.MQTTResponse): ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        LogUtil.debugWithTag(
            "MqttProcessor",
            "收到 RoomCallAnswered 消息 ：$this"
        )
        val uid = response.chat.fromUser
        // The room id is chatId with every "room_" removed; for example, "room_42" becomes "42".
        val roomId = response.chat.chatId.replace("room_","")
        RxBus.getInstance().post(
            InAppCallResp(
                uid,
                roomId,
                true
            )
        )
    }
}
