/*
 * Plain, non-data wrapper around an MQTTResponse, so equality is by identity.
 */
package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse

class MqttResponseHolder(val response: MQTTResponse)
