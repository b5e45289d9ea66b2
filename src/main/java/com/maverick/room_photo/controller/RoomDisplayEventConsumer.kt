/*
 * Shows or hides the receiver-side countdown on the overlay when the room's display mode changes,
 * but only while the controller's state is CountingDownForReceiver. RegularMaximized shows it and
 * every other mode hides it.
 */
package com.maverick.room_photo.controller

import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room.RoomDisplayMode
import com.maverick.base.modules.room_photo.RoomPhotoState
import com.maverick.room_photo.widget.RoomPhotoOverlayContainer
import io.reactivex.functions.Consumer

class RoomDisplayEventConsumer(private val controller: RoomPhotoController) :Consumer<RoomDisplayEvent> {
    override fun accept(event: RoomDisplayEvent) {
        with(controller){
            when(event.displayMode){
                RoomDisplayMode.RegularMaximized -> {
                    // containerView is cast to RoomPhotoOverlayContainer, as the controller's init
                    // also does, so a view of another type throws ClassCastException here.
                    if (state == RoomPhotoState.CountingDownForReceiver) {
                        (containerView as RoomPhotoOverlayContainer).showCountDownForReceiver()
                    }
                }
                else ->{
                    if (state == RoomPhotoState.CountingDownForReceiver) {
                        (containerView as RoomPhotoOverlayContainer).hideCountDownForReceiver()
                    }
                }
            }
        }
    }

}
