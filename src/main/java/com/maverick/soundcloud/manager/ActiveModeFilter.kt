/*
 * Lets a heartbeat event through only while the SoundCloud playback manager's active-mode flag is
 * set; the event's contents are ignored.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

/**
 * 仅在 SoundCloud 模式下放行
 */
object ActiveModeFilter : Predicate<HeartBeatEvent> {
    override fun test(t: HeartBeatEvent): Boolean {
        return SoundCloudPlaybackManager.isActiveMode
    }
}
