/*
 * Passes a track only when its id equals the id the playback manager reports as current.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import io.reactivex.functions.Predicate

object CurrentTrackIdFilter : Predicate<TrackEntity> {
    override fun test(t: TrackEntity): Boolean {
        return t.id == SoundCloudPlaybackManager.getCurrentTrackId()
    }
}
