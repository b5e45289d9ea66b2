package com.maverick.base.message.response.processor

import app.event.RoomRequestEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus

/**
 * A friend asks to join the user in a room (MESSAGE_TYPE_ROOM_REQUEST): the whole response goes
 * out as a RoomRequestEvent, which the in-app banner and the room creator overlay handle.
 */
class RoomRequestProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        RxBus.getInstance().post(RoomRequestEvent(response))
    }
}
