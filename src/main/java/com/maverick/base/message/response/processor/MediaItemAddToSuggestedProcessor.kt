/*
 * Logs an incoming MediaItemAddToSuggested response and posts the whole response on RxBus, wrapped
 * in a MediaItemAddToSuggested event; the topic is not used.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.event.MediaItemAddToSuggested

/**
 * mqtt消息对应处理校
 */
class MediaItemAddToSuggestedProcessor(response: MQTTResponse) : ResponseProcessor(response) {

    override suspend fun process2(topic: String) {
        LogUtil.info("MqttProcessor", "收到 MediaItemAddToSuggested ：$response")
        RxBus.getInstance().post(MediaItemAddToSuggested(response))
    }
}
