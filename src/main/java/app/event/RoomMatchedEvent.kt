/*
 * Carries a RoomPB, and data class equality compares that room value.
 */
package app.event

import com.maverick.base.proto.LobbyProto.RoomPB

data class RoomMatchedEvent(val room: RoomPB)
