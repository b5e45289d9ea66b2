/*
 * Passes stop-taking-photo events only when the local user is a room speaker; the event's contents
 * are never read.
 */
package com.maverick.room_photo.controller

import com.maverick.base.event.StopTakingPhotoEvent
import com.maverick.base.modules.RoomModule
import io.reactivex.functions.Predicate

object StopTakingPhotoFilter : Predicate<StopTakingPhotoEvent> {
    override fun test(event: StopTakingPhotoEvent): Boolean {
        //仅仅发言人处理该事件
        return RoomModule.service.isMyRoleSpeaker()
    }
}
