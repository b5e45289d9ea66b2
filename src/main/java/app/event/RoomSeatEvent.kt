/*
 * Exposes the seat fields of a RoomPB through chained getters, adding a mutable pending flag.
 */
package app.event

import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.base.proto.LobbyProto.UserPB

/**
 * timestamp and topic go to TopicEvent, defaulting to 0 and the empty string.
 */
class RoomSeatEvent(val room: RoomPB, userPB: UserPB, timestamp: Long = 0L, topic: String = "") :
    TopicEvent(timestamp, topic) {
    /**
     * Starts false, and any holder of the event may change it.
     */
    var pending: Boolean = false

    val groupId get() = room.groupId
    val roomId get() = room.roomId

    val seat get() = room.seat

    /**
     * Each of these getters walks room, then seat, then user again on every access, so nothing is
     * cached.
     */
    val user get() = seat.user

    val uid get() = user.uid
}
