/*
 * Failure handler for a lock-state request. It takes no action on a network error.
 */
package com.maverick.room_ui.widget

import com.maverick.base.http.Errors

internal object RoomMiniCreatorOverlayViewLockMySelfClosure1x2 : (Errors.NetworkError) -> Unit {
    override fun invoke(it: Errors.NetworkError) {
        // The error is ignored.
    }
}
