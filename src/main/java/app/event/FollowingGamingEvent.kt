package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse

/**
 * A followed user (or another client of the current user) is in a room (MQTT type 7) on
 * [topic]. The response carries the client id, its client info, the room and the time.
 */
class FollowingGamingEvent(val topic: String, val response: MQTTResponse) {

    /** The response that names the client this event is about. */
    fun clientResponse(): MQTTResponse = response
}
