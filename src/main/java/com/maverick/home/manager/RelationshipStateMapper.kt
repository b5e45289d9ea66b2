/*
 * Map step that sets a RoomSeatEvent's pending flag to whether the relationship of user ev.uid
 * counts as audience or speaker, then returns the same event.
 */
package com.maverick.home.manager

import app.event.RoomSeatEvent
import app.room.mode.RoomModeUtils
import com.maverick.base.manager.user.AppUserManager
import io.reactivex.functions.Function

object RelationshipStateMapper : Function<Any, Any> {
    override fun apply(t: Any): Any {
        val ev = t as RoomSeatEvent
        ev.pending =
            RoomModeUtils.isAudienceOrSpeaker(AppUserManager.getUserById(ev.uid,false).relationship)
        return ev
    }
}
