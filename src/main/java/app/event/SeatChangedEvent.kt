/*
 * Event for a changed room; the getters walk from room to seat to that seat's user and uid.
 */
package app.event

import com.maverick.base.proto.LobbyProto

data class SeatChangedEvent(val room: LobbyProto.RoomPB, val userPB: LobbyProto.UserPB? = null,
                            val topic: String = "") {

    fun getSeat(): LobbyProto.SeatPB {
        return room.seat
    }

    /**
     * Uses the seat's user, not userPB.
     */
    fun getUser(): LobbyProto.UserPB {
        return getSeat().user
    }

    fun getUid(): String {
        return getUser().uid
    }

}
