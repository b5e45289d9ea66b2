/*
 * Handles a cancel-call MQTT response. It logs the response and then posts a CallFinishEvent that
 * wraps the whole response on RxBus, so any further handling is left to subscribers.
 */
package com.maverick.base.message.response.processor

import app.event.CallFinishEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class CancelVoipProcessor(response: LobbyProto.MQTTResponse): ResponseProcessor(response){

    override suspend fun process2(topic: String) {
        LogUtil.debugWithTag("MqttProcessor","收到 CANCEL_VOIP 消息 ：${this}")
        RxBus.getInstance().post(CallFinishEvent(response))
    }
}
