package com.maverick.base.message.response.processor

import app.event.RoomRequestAcceptedEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus

/**
 * The friend accepted the user's room request (MESSAGE_TYPE_ROOM_REQUEST_OK); the response,
 * whose chat carries the room to join, goes out as a RoomRequestAcceptedEvent.
 */
class RoomRequestOkProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        RxBus.getInstance().post(RoomRequestAcceptedEvent(response))
    }
}
