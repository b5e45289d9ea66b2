/*
 * Passes a kicked event only when its roomId equals the playback manager's current room id.
 */
package com.maverick.soundcloud.manager

import app.event.KickedEvent
import io.reactivex.functions.Predicate

object CurrentTrackFilter : Predicate<KickedEvent> {
    override fun test(t: KickedEvent): Boolean {
        return t.roomId == SoundCloudPlaybackManager.getCurrentRoomId()
    }
}
