/*
 * Handles a room-lock MQTT response by mapping it through ChatMapper and posting two events in
 * order. The first is a LockRoomEvent with the room, acting user and lock state, and the second is
 * an AtMessageEvent with the mapped chat.
 */
package com.maverick.base.message.response.processor

import app.event.AtMessageEvent
import app.event.LockRoomEvent
import app.mapper.ChatMapper
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

open class LockRoomProcessor(response: LobbyProto.MQTTResponse):ResponseProcessor(response) {


    override suspend fun process2(topic: String) {
        val mChat = ChatMapper.fromMqttResponse(response)
        LogUtil.debugWithTag(
            "MqttProcessor",
            "收到 Lock room 消息 ：${response.chat}"
        )
        // When the mapped chat has no fromUser, a UserPB holding only fromUserId is built, so the
        // event always has a user.
        RxBus.getInstance().post(
            LockRoomEvent(
                mChat.roomId,
                response.chat.room,
                mChat.fromUser
                    ?: LobbyProto.UserPB.newBuilder().setUid(mChat.fromUserId).build(),
                response.chat.room.roomLock,
                topic
            )
        )
        RxBus.getInstance().post(AtMessageEvent(mChat,0))

    }
}
