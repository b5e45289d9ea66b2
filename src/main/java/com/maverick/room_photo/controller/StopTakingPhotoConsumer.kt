package com.maverick.room_photo.controller

import com.maverick.base.event.StopTakingPhotoEvent
import com.maverick.room_photo.ext.cancelAllPhotoActions
import io.reactivex.functions.Consumer as e_2

class StopTakingPhotoConsumer(private val controller: RoomPhotoController):e_2<StopTakingPhotoEvent> {


    /**
     * Cancels pending photo actions first, then stops the helper.
     */
    override fun accept(t: StopTakingPhotoEvent) {
        with(controller){
            cancelAllPhotoActions()
            helper.stop()
        }
    }

}
