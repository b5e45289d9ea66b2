/*
 * Lets a room-host-changed event through only while the playback manager is in active mode.
 */
package com.maverick.soundcloud.manager

import io.reactivex.functions.Predicate
import app.lobby.event.RoomHostChangedEvent

object ModeFlagFilter : Predicate<RoomHostChangedEvent> {
    override fun test(t: RoomHostChangedEvent): Boolean {
        return SoundCloudPlaybackManager.isActiveMode
    }
}
