/*
 * Handles a room update. When the room's game differs from the current one, it first posts an
 * AtMessageEvent, and in every case it posts GroupRoomUpdate with the room, sender and topic.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.event.AtMessageEvent
import app.event.GroupRoomUpdate
import app.mapper.ChatMapper

/**
 * Mqtt RoomUpdateProcessor
 *
 */
class RoomUpdateProcessor(response: MQTTResponse) : ResponseProcessor(response) {

    override suspend fun process2(topic: String) {

        val chat = response.chat
        LogUtil.debugWithTag("MqttProcessor", "收到 RoomUpdate 消息 ：$chat")

        // Both ids go through string templates, so the check compares text: a current 5 and an
        // incoming 7 give "5" != "7".
        if ("${RoomModule.getService().getRoomGameId()}" != "${chat.room.gameId}") {
            val chatParsed = ChatMapper.fromMqttResponse(response)
            RxBus.getInstance().post(
                AtMessageEvent(
                    chatParsed,
                    0
                )
            )
        }

        RxBus.getInstance().post(
            GroupRoomUpdate(chat.room, chat.fromUser, topic)
        )
    }
}
