/*
 * Logs a roll-call removal and publishes a DeleteRollCallOnlineEvent built only from the
 * rollCall's id and user to RxBus subscribers; the topic and the other rollCall fields are
 * ignored.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.event.DeleteRollCallOnlineEvent
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class ResponseCase19Processor(response: MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        LogUtil.info("MqttProcessor", "收到 DeleteRollCallProcessor ：$response")
        RxBus.instance.subject.onNext(
            DeleteRollCallOnlineEvent(
                response.rollCall.rollCallId,
                response.rollCall.user
            )
        )
    }
}
