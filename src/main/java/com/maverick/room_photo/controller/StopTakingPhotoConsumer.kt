/*
 * Handles a StopTakingPhotoEvent by cancelling all pending photo actions on the controller and
 * then stopping its session helper.
 */
package com.maverick.room_photo.controller

import com.maverick.base.event.StopTakingPhotoEvent
import com.maverick.room_photo.ext.cancelAllPhotoActions
import io.reactivex.functions.Consumer

class StopTakingPhotoConsumer(private val controller: RoomPhotoController):Consumer<StopTakingPhotoEvent> {


    override fun accept(t: StopTakingPhotoEvent) {
        with(controller){
            cancelAllPhotoActions()
            helper.stop()
        }
    }

}
