package com.maverick.soundcloud.manager

import io.reactivex.functions.Predicate as g_2
import app.lobby.event.RoomHostChangedEvent

object ModeFlagFilter : g_2<RoomHostChangedEvent> {
    override fun test(t: RoomHostChangedEvent): Boolean {
        // Host changes pass only while isActiveMode is true.
        return SoundCloudPlaybackManager.isActiveMode
    }
}
