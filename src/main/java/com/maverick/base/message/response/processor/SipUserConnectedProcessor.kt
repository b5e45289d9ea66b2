/*
 * Posts a SipCallStateEvent that marks the chat's sending user as Connected. The log line prints
 * the processor object itself, and the topic is not used.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.message.event.SipCallState
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.event.SipCallStateEvent

class SipUserConnectedProcessor(response: MQTTResponse) : ResponseProcessor(response) {

    override suspend fun process2(topic: String) {
        LogUtil.debugWithTag("MqttProcessor", "收到 SipUserConnected 消息 ：$this")
        val fromUser = response.chat.fromUser
        RxBus.getInstance().post(
            SipCallStateEvent(
                fromUser,
                SipCallState.Connected
            )
        )
    }
}
