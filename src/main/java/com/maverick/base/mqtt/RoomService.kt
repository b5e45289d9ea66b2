package com.maverick.base.mqtt

/** Room seat actions as the room service reports them on seat events. */
object RoomService {
    enum class SeatActionType {
        USER_JOIN,
        USER_LEAVE
    }
}
