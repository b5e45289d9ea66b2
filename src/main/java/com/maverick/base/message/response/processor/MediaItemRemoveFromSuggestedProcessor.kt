/*
 * Logs a remove-from-suggested response and republishes the whole response to RxBus subscribers as
 * a MediaItemRemoveFromSuggested event; the topic is not used and no local state changes here.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.event.MediaItemRemoveFromSuggested

class MediaItemRemoveFromSuggestedProcessor(response: MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        LogUtil.info("MqttProcessor", "收到 MediaItemRemoveFromSuggested ：$response")
        RxBus.instance.subject.onNext(MediaItemRemoveFromSuggested(response))
    }
}
