/*
 * Logs a failed track fetch under the SoundCloudPlaybackManager tag and does nothing else with the
 * error.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

object FetchTrackErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LogUtil.debugWithTag("SoundCloudPlaybackManager", "fetchTrack failed: $t")
    }
}
