package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse

/**
 * Base of the room media-list events; each carries the MQTT response it was parsed from.
 */
open class MediaEvent(open val response: MQTTResponse)
