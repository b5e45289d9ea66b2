/*
 * Forwards the whole response unchanged as a RoomForwardEvent on RxBus, with no logging or
 * parsing.
 */
package com.maverick.base.message.response.processor

import event.RoomForwardEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus

class RoomForwardProcessor(response: LobbyProto.MQTTResponse) :ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        RxBus.getInstance().post(RoomForwardEvent(response))
    }
}
