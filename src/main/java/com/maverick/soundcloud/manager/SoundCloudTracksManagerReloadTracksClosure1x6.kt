/*
 * Failure callback that only logs the related-tracks fetch error at debug level under
 * SoundCloudTracksManager.TAG.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.util.LogUtil

object SoundCloudTracksManagerReloadTracksClosure1x6: (Throwable)->Unit {

    override fun invoke(error: Throwable) {
        LogUtil.debugWithTag(SoundCloudTracksManager.TAG, "onRoomHostChanged fetchRelatedTracks failed: " + error)
    }
}
