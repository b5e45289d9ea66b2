/*
 * Passes each heartbeat event only while SoundCloudPlaybackManager.isActiveMode is true, whatever
 * the event carries.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object ActiveModeProgressFilter : Predicate<HeartBeatEvent> {
    override fun test(t: HeartBeatEvent): Boolean {
        return SoundCloudPlaybackManager.isActiveMode
    }
}
