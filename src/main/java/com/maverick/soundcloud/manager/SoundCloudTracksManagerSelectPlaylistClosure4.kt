/*
 * Failure callback that only logs the playlist-tracks error at debug level under
 * SoundCloudTracksManager.TAG.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.util.LogUtil

object SoundCloudTracksManagerSelectPlaylistClosure4: (Throwable)->Unit {

    override fun invoke(error: Throwable) {
        LogUtil.debugWithTag(SoundCloudTracksManager.TAG, "fetchPlaylistTracks failed " + error)
    }
}
