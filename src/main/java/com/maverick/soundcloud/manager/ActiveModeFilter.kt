package com.maverick.soundcloud.manager

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate as g_2

/**
 * 仅在 SoundCloud 模式下放行
 */
object ActiveModeFilter : g_2<HeartBeatEvent> {
    override fun test(t: HeartBeatEvent): Boolean {
        // The event itself is not read; only the current flag decides.
        return SoundCloudPlaybackManager.isActiveMode
    }
}
