package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse

/**
 * The other side cancelled the call; [response] is the MQTT message that said so.
 */
class CallFinishEvent(val response: MQTTResponse)
