package com.maverick.soundcloud.manager

import com.maverick.soundcloud.controller.SoundCloudSyncLock

internal object SoundCloudPlaybackManagerPausePauseImplClosure : () -> Unit {

    override fun invoke() {
        ServiceHolder.sService?.pause()
        SoundCloudPlaybackManager.syncLock.onControllerPause()
        // Local pause and controller state are updated before the sync and the pause report, and
        // the media session is ensured last.
        SoundCloudSyncLock.sync(2)
        SoundCloudPlaybackManager.trackerDelegate.reportPause()
        MusicNotificationManager.ensureMediaSession()
    }

}
