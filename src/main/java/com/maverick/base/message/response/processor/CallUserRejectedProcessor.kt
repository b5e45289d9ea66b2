/*
 * Turns an incoming rejected-call message into a SipCallStateEvent with the Rejected state for the
 * chat's sending user, logs it, and publishes it on the RxBus subject.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.message.event.SipCallState
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.event.SipCallStateEvent

class CallUserRejectedProcessor(response: MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        LogUtil.debugWithTag("MqttProcessor", "收到 SipUserRejected 消息 ：$this")
        RxBus.instance.subject.onNext(SipCallStateEvent(response.chat.fromUser, SipCallState.Rejected))
    }
}
