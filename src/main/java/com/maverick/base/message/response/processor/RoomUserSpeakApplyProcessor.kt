/*
 * Logs a speak-apply response and posts it on RxBus as a RoomUserSpeakApplyEvent; this process2
 * does not call the CommonChatProcessor implementation.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.event.RoomUserSpeakApplyEvent
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class RoomUserSpeakApplyProcessor(response: MQTTResponse) : CommonChatProcessor(response) {

    override suspend fun process2(topic: String) {
        LogUtil.info("MqttProcessor", "收到 RoomUserSpeakApplyProcessor ：$response")

        RxBus.getInstance().post(
            RoomUserSpeakApplyEvent(
                response
            )
        )
    }
}
