/*
 * A failure callback that passes the received Throwable unchanged to the overlay view's
 * onCreateRoomFailed.
 */
package com.maverick.room.widget

internal class RoomMiniCreatorOverlayViewOnRoomRequestClosure5(
    private val view: RoomMiniCreatorOverlayView
) : ((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {
        view.onCreateRoomFailed(it)
    }
}
