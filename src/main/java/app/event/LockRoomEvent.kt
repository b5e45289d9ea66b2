package app.event

import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.base.proto.LobbyProto.UserPB

/**
 * [user] changed the lock of room [roomId] to [roomLockType] (MQTT lock-room on [source], the
 * topic); [room] is the room after the change.
 */
class LockRoomEvent(
    val roomId: String,
    val room: RoomPB,
    val user: UserPB,
    val roomLockType: Int,
    val source: String
) {
    /** Whether the room is locked now (any lock type but 0, the open room). */
    fun isLocked(): Boolean = roomLockType != 0
}
