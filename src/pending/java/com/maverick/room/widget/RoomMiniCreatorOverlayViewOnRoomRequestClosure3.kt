/*
 * A no-argument callback that calls the overlay view's onWhenNotInAnyRoom and nothing else.
 */
package com.maverick.room.widget

internal class RoomMiniCreatorOverlayViewOnRoomRequestClosure3(
    private val view: RoomMiniCreatorOverlayView
) :  (() -> Unit){
    override fun invoke() {
        view.onWhenNotInAnyRoom()
    }

}
