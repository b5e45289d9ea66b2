/*
 * Publishes BoolEvent(true) on the RxBus subject for every response of this kind, using neither
 * the response contents nor the topic.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import app.event.BoolEvent

class ResponseCase22Processor(response: MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        RxBus.instance.subject.onNext(BoolEvent(true))
    }
}
