/*
 * Passes checking-result events only when the local user is a room speaker; the event's contents
 * are never read.
 */
package com.maverick.room_photo.controller

import app.event.RoomPhotoCheckingResultEvent
import com.maverick.base.modules.RoomModule
import io.reactivex.functions.Predicate

object SpeakerRoleFilter : Predicate<RoomPhotoCheckingResultEvent> {
    override fun test(event: RoomPhotoCheckingResultEvent): Boolean {
        //仅仅发言人处理该事件
        return RoomModule.service.isMyRoleSpeaker()
    }
}
