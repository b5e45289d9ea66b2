package com.maverick.room_photo.utils

import com.maverick.base.modules.room_photo.RoomPhotoState

class RoomPhotoHelperPrepareTakingPhotoStartPreparingClosure(
    private val helper: RoomPhotoHelper
) : (Long) -> Unit {
    override fun invoke(startTime: Long) {
        // Delay until the start time, kept within 3200..3500 ms and rounded down to 100 ms
        helper.controller.remainingDelay =
            (startTime - System.currentTimeMillis()).coerceAtLeast(3200L)
                .coerceAtMost(3500L).div(100L).times(100L)
        // The state is set only after the delay, so the delay is already in place when the state
        // changes.
        helper.controller.state = RoomPhotoState.Preparing
    }
}
