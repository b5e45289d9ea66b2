/*
 * Handles an MQTT notice that a media item was added to the queue, and always posts a
 * MediaItemAddEvent carrying the raw response.
 */
package com.maverick.base.message.response.processor

import app.event.MediaItemAddEvent
import app.mapper.ChatMapper
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class MediaItemAddToQueueProcessor(response: LobbyProto.MQTTResponse) :
    CommonChatProcessor(response) {

    override suspend fun process2(message: String) {

        val chat = ChatMapper.fromMqttResponse(response)

        // The chat is parsed unless its media item is flagged hidden in chat. A missing item or
        // flag counts as not hidden.
        if (chat.mediaItemPB?.hiddenInChat != true) {
            parseChat()
        }

        LogUtil.info("MqttProcessor", "收到 MediaItemAddProcessor ：$response")

        RxBus.instance.post(MediaItemAddEvent(response))
    }
}
