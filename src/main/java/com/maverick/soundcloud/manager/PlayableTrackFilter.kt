/*
 * Passes a room-host-changed event only when its hostUserId belongs to the current user.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.util.UserManager
import io.reactivex.functions.Predicate
import app.lobby.event.RoomHostChangedEvent

object PlayableTrackFilter : Predicate<RoomHostChangedEvent> {
    override fun test(t: RoomHostChangedEvent): Boolean {
        return t.let { UserManager.isCurrentUser(it.hostUserId) }
    }
}
