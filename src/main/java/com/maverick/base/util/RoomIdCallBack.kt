package com.maverick.base.util

import com.maverick.base.proto.LobbyProto

/**
 * Outcome of resolving a shared room link: exactly one of the methods is called.
 */
interface RoomIdCallBack {

    /** The link points to the room [roomId]; [isGroup] when it belongs to a group. */
    fun onRoomId(roomId: String, isGroup: Boolean, roomLock: Int)

    /** The link has no room but points to the (active) user [user]. */
    fun onUserFound(user: LobbyProto.UserPB)

    /** Nothing to open. */
    fun onDismiss()
}
