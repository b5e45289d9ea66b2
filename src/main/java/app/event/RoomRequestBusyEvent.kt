/*
 * Wraps an MQTTResponse; its equality compares that response as a data class.
 */
package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse

data class RoomRequestBusyEvent(val response: MQTTResponse)
