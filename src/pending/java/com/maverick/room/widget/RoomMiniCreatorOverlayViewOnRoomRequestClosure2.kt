/*
 * A no-argument callback that calls the overlay view's onCreateRoomWithRejoinConfirmed.
 */
package com.maverick.room.widget

internal class RoomMiniCreatorOverlayViewOnRoomRequestClosure2(
    private val view: RoomMiniCreatorOverlayView
) : (() -> Unit) {
    override fun invoke() {
        view.onCreateRoomWithRejoinConfirmed()
    }
}
