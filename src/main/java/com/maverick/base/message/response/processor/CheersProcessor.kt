/*
 * Forwards every cheers response unchanged to RxBus subscribers by wrapping the whole MQTTResponse
 * in an MqttResponseHolder, ignoring the topic.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import app.event.MqttResponseHolder

class CheersProcessor(response: MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        RxBus.instance.subject.onNext(MqttResponseHolder(response))
    }
}
