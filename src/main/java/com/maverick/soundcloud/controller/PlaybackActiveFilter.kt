/*
 * Passes every heartbeat event while SoundCloudPlaybackManager is in active mode and drops them
 * all otherwise, without looking at the event.
 */
package com.maverick.soundcloud.controller

import com.maverick.base.util.HeartBeatEvent
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import io.reactivex.functions.Predicate

internal object PlaybackActiveFilter : Predicate<HeartBeatEvent> {

    override fun test(item: HeartBeatEvent): Boolean {
        return SoundCloudPlaybackManager.isActiveMode
    }
}
