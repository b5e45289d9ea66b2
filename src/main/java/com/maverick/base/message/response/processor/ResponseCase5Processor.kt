/*
 * Publishes an MqttEstablishEvent carrying only the response's numeric type value to RxBus
 * subscribers; the rest of the response and the topic are ignored.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import app.event.MqttEstablishEvent

class ResponseCase5Processor(response: MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        RxBus.instance.subject.onNext(MqttEstablishEvent(response.typeValue))
    }
}
