package event

import com.maverick.base.proto.LobbyProto

/**
 * A room was forwarded to this user over MQTT (a friend pulled them along); the chat of the
 * response carries the room. The home screen joins it.
 */
data class RoomForwardEvent(val response: LobbyProto.MQTTResponse)
