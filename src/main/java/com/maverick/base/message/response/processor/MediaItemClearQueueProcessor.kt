/*
 * Logs a media-item clear-queue response and republishes the whole response to RxBus subscribers
 * as a MediaItemClearUpNexts event; the topic is not used and no local state changes.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.event.MediaItemClearUpNexts

class MediaItemClearQueueProcessor(response: MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        LogUtil.info("MqttProcessor", "收到 MediaItemClearQueue ：$response")
        RxBus.instance.subject.onNext(MediaItemClearUpNexts(response))
    }
}
