/*
 * Logs a roll-call update and publishes an UpdateRollCallOnlineEvent carrying the response's
 * rollCall message unchanged to RxBus subscribers; the topic is not used and nothing is stored
 * locally.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.event.UpdateRollCallOnlineEvent
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class ResponseCase18Processor(response: MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        LogUtil.info("MqttProcessor", "收到 UpdateRollCallProcessor ：$response")
        RxBus.instance.subject.onNext(
            UpdateRollCallOnlineEvent(
                rollCallPB = response.rollCall
            )
        )
    }
}
