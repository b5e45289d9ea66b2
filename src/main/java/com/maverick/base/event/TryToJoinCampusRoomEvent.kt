/*
 * Mutable room-join request whose seatType defaults to 1; companion constants name two joinType
 * values.
 */
package com.maverick.base.event

/**
 * 尝试加入校园活动广场房间
 */
data class TryToJoinCampusRoomEvent(
    var joinType: Int,
    var sourceType: String,
    var activityType: String,
    var roomId: String,
    var invited: Int,
    var seatType: Int = 1
) {
    companion object {
        const val JOIN_TYPE_DEEP_LINK = 0
        const val JOIN_TYPE_PUSH = 1
    }
}
