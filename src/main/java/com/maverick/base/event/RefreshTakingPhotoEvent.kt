/*
 * Plain class: fromUserId and isV3 have defaults, so callers may omit them.
 */
package com.maverick.base.event

class RefreshTakingPhotoEvent(
    val realCountDownTime: Long,
    val isLeavingRoomTip: Boolean,
    val fromUserId: String= "",
    val isV3: Boolean = false,
)
