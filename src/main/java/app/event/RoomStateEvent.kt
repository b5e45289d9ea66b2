package app.event

import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.common.room.data.room_elements.Seat

/**
 * Something about a room changed: [room] was updated by [fromUser] (MQTT), or a [seat] was
 * tapped in the video chat. [source] names where the event was raised.
 */
class RoomStateEvent(
    val room: RoomPB,
    val fromUser: UserPB?,
    val seat: Seat? = null,
    val source: String = ""
) {
    constructor(seat: Seat) : this(RoomPB.getDefaultInstance(), seat.raw.user, seat)

    /** The room's end time (seconds) has passed. */
    val isFinished: Boolean
        get() = room.roomEndTime > 0 && room.roomEndTime <= System.currentTimeMillis() / 1000

    /** A finished room is left. */
    val isExit: Boolean
        get() = isFinished
}
