package com.maverick.soundcloud.manager

import com.maverick.soundcloud.controller.SoundCloudSyncLock

/**
 * Pauses the bound service if one exists, refreshes every registered listener, sends a sync with
 * code 2, records a pause event and ensures the media session.
 */
internal object SoundCloudPlaybackManagerPausePauseImplClosure : () -> Unit {

    override fun invoke() {
        ServiceHolder.service?.pause()
        SoundCloudPlaybackManager.items.forEach { it.refresh() }
        SoundCloudSyncLock.sync(2)
        SoundCloudPlaybackManager.trackerDelegate.trackPause()
        MusicNotificationManager.ensureMediaSession()
    }

}
