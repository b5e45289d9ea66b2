/*
 * Event with a refreshed room, plus flags for a game change and skipping the seat list.
 */
package app.lobby.event

import com.maverick.base.proto.LobbyProto

data class RoomInfoRefreshedEvent(
    val room: LobbyProto.RoomPB,
    val gameChanged: Boolean = false,
    val ignoreSeatsList: Boolean = false
) {
    fun getGroupId(): String {
        return room.groupId
    }
}
