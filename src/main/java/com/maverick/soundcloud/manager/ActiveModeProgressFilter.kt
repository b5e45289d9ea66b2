package com.maverick.soundcloud.manager

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate as g_2

object ActiveModeProgressFilter : g_2<HeartBeatEvent> {
    override fun test(t: HeartBeatEvent): Boolean {
        // Same check as ActiveModeFilter: passes only while isActiveMode is true.
        return SoundCloudPlaybackManager.isActiveMode
    }
}
