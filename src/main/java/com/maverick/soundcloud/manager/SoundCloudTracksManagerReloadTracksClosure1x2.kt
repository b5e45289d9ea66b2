/*
 * Failure callback that only logs the error at debug level under SoundCloudTracksManager.TAG.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.util.LogUtil

object SoundCloudTracksManagerReloadTracksClosure1x2: (Throwable)->Unit {

    override fun invoke(error: Throwable) {
        LogUtil.debugWithTag(SoundCloudTracksManager.TAG, "fetchTop50Tracks failed " + error)
    }
}
