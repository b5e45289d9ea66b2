package app.event

import com.maverick.base.proto.LobbyProto

/**
 * The friend accepted my request to join them; the chat of the response carries the room to
 * join.
 */
data class RoomRequestAcceptedEvent(val response: LobbyProto.MQTTResponse)
