/*
 * Converts a photo countdown MQTT response into a chat model and posts it on RxBus together with
 * the chat's numeric type value.
 */
package com.maverick.base.message.response.processor

import app.event.RoomPhotoCountDownEvent
import mapper.toChat
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class GroupPhotoCountdownProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic : String) {
        LogUtil.info("GroupPhotoCountdownProcessor","process() response.typeValue=${response.chat.typeValue}" + " ---  chat = ${response.chat}")
        val lastMessage = response.toChat()
        // The type is read from the proto chat, not from the converted model, and travels next to
        // it in the event.
        val chatType = response.chat.typeValue
        RxBus.getInstance().post(RoomPhotoCountDownEvent(lastMessage, chatType))
    }
}
