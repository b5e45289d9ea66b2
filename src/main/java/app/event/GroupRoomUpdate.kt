package app.event

import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.base.proto.LobbyProto.UserPB

/**
 * A room changed (MQTT room update on [topic]); [fromUser] made the change.
 */
class GroupRoomUpdate(val room: RoomPB, val fromUser: UserPB?, val topic: String) {
    val roomId: String
        get() = room.roomId
}
