package com.maverick.soundcloud.manager

import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import io.reactivex.functions.Predicate as g_2

object CurrentTrackIdFilter : g_2<TrackEntity> {
    override fun test(t: TrackEntity): Boolean {
        // Passes only the entity whose id matches the current track id.
        return t.id == SoundCloudPlaybackManager.getCurrentTrackId()
    }
}
