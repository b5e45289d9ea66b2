/*
 * Forwards a room alert by posting a ChatSubTypeEvent that wraps the whole MQTT response on RxBus,
 * leaving all field reading to the event's subscribers.
 */
package com.maverick.base.message.response.processor

import app.event.ChatSubTypeEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class RoomAlertProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic : String) {
        LogUtil.debugWithTag("RoomAlertProcessor", "收到 Room Alert ：$response")
        RxBus.getInstance().post(ChatSubTypeEvent(response));
    }
}
