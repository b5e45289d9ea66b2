/*
 * Logs a speak-apply aggregation response and posts RoomSpeakApplyAggregationEvent. The event is
 * built from the response's top-level room plus its chat, rather than from chat.room as the other
 * room processors do.
 */
package com.maverick.base.message.response.processor

import app.event.RoomSpeakApplyAggregationEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class RoomSpeakApplyAggregationProcessor(response: LobbyProto.MQTTResponse):CommonChatProcessor(response) {
    override suspend fun process2(topic: String) {
        LogUtil.info("MqttProcessor","收到 RoomSpeakApplyAggregationProcessor ：$response")
        RxBus.getInstance().post(RoomSpeakApplyAggregationEvent(response.room,response.chat))
    }
}
