/*
 * Bundles room-join parameters: the first four must be given, while seatType, the two flags and
 * the Context default to 0, false and null.
 */
package com.maverick.base.event

import android.content.Context

data class JoinRoomEvent(
    var sourceType: String,
    var activityType: String,
    var roomId: String,
    var invited: Int,
    var seatType: Int = 0,
    var isCampusRoom: Boolean = false,
    var joinRoomContext : Context? = null,
    var initiativeOpenRoom : Boolean = false
)
