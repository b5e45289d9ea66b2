/*
 * Logs a failed related-tracks fetch under the tracks manager's tag and does nothing else.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.util.LogUtil

internal object SelectTrackRelatedFailureLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        LogUtil.debugWithTag(SoundCloudTracksManager.TAG, "selectTrack fetchRelatedTracks failed: $it")
    }
}
