/*
 * Passes a room busy response straight to RxBus as a RoomRequestBusyEvent, without logging it or
 * reading its contents.
 */
package com.maverick.base.message.response.processor

import app.event.RoomRequestBusyEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus

class RoomRequestBusyProcessor(response: LobbyProto.MQTTResponse): ResponseProcessor(response){
    override suspend fun process2(topic: String) {
        RxBus.getInstance().post(RoomRequestBusyEvent(response))
    }
}
