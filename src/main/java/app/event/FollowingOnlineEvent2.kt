package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse

/**
 * A followed user came online (MQTT type 8) on [topic].
 */
class FollowingOnlineEvent2(val topic: String, val response: MQTTResponse)
