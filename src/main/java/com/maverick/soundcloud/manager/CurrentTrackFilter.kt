package com.maverick.soundcloud.manager

import app.event.KickedEvent
import jf.g_2

object CurrentTrackFilter : g_2<KickedEvent> {
    override fun test(t: KickedEvent): Boolean {
        // Passes only kicks whose room matches currentRoomId; other rooms are ignored.
        return t.roomId == SoundCloudPlaybackManager.currentRoomId
    }
}
