package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse

/**
 * A followed user went offline (MQTT type 9) on [topic].
 */
class FollowingOfflineEvent(val topic: String, val response: MQTTResponse)
