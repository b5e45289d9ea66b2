/*
 * Passes a room-host-changed event only when the room service reports that the room is in
 * SoundCloud mode.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.modules.RoomModule
import io.reactivex.functions.Predicate
import app.lobby.event.RoomHostChangedEvent

object RoomSoundCloudModeFilter : Predicate<RoomHostChangedEvent> {
    override fun test(t: RoomHostChangedEvent): Boolean {
        return RoomModule.getService().isInSoundCloudMode()
    }
}
