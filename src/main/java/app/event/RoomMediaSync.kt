/*
 * Pairs a topic string with an MQTTResponse forwarded to MediaEvent's constructor.
 */
package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse

data class RoomMediaSync(val topic: String, override val response: MQTTResponse) :
    MediaEvent(response)
