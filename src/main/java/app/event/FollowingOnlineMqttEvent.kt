package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse

/**
 * A followed user came online (MQTT type 8) on [topic].
 */
class FollowingOnlineMqttEvent(val topic: String, val response: MQTTResponse)
