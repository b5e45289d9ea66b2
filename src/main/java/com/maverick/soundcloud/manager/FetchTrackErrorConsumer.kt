package com.maverick.soundcloud.manager

import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer as e_2

object FetchTrackErrorConsumer : e_2<Throwable> {
    override fun accept(t: Throwable) {
        // Only logs: no retry and no observer callback.
        LogUtil.debugWithTag("SoundCloudPlaybackManager", "fetchTrack failed: $t")
    }
}
