package event

import com.maverick.base.proto.LobbyProto

/**
 * An alert arrived over MQTT; subscribers read what to show from the whole [response].
 */
class AlertEvent(val response: LobbyProto.MQTTResponse)
