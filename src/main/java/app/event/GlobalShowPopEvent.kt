package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse

/**
 * An invite to a room that the main screen may show as a pop-up.
 */
class GlobalShowPopEvent(val response: MQTTResponse)
