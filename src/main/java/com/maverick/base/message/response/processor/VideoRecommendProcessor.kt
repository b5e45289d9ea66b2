/*
 * Runs the CommonChatProcessor handling for a video recommendation first, then logs the response
 * and posts it on RxBus as a MediaItemAddToSuggestedEvent.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.event.MediaItemAddToSuggestedEvent

class VideoRecommendProcessor(response: MQTTResponse) : CommonChatProcessor(response) {

    override suspend fun process2(topic: String) {

        super.process2(topic)

        LogUtil.info("MqttProcessor", "收到 VideoRecommendProcessor ：$response")

        RxBus.getInstance().post(MediaItemAddToSuggestedEvent(response))
    }
}
