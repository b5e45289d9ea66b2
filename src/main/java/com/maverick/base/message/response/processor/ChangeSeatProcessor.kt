package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.event.SeatChangedEvent

class ChangeSeatProcessor(response: MQTTResponse) : ResponseProcessor(response) {

    override suspend fun process2(topic: String) {


        LogUtil.debugWithTag("MqttProcessor", "收到 ChangeSeat ：$response")

        // The room comes from the chat and the user from response.user; the topic goes along.
        RxBus.getInstance().post(
            SeatChangedEvent(
                response.chat.room,
                response.user,
                topic = topic
            )
        )
    }
}
