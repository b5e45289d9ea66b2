/*
 * Logs each incoming Alert response under the MqttProcessor tag, then posts the whole response on
 * RxBus as an AlertEvent; the topic goes unused.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import event.AlertEvent

class AlertProcessor(response: MQTTResponse) : ResponseProcessor(response) {

    override suspend fun process2(topic: String) {
        LogUtil.debugWithTag("MqttProcessor", "收到 Alert ：$response")
        RxBus.getInstance().post(AlertEvent(response))
    }
}
