/*
 * Handles room media sync callbacks for SoundCloud. A select loads the synced item. A toggle
 * pauses in auto-play and otherwise reselects the item. A refresh posts a not-playing event in
 * auto-play only.
 */
package com.maverick.soundcloud.controller

import android.os.RemoteException
import com.maverick.base.modules.soundcloud.selectSoundCloudMusic
import com.maverick.base.thirdparty.RxBus
import com.maverick.soundcloud.manager.ServiceHolder
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import app.event.RoomMediaSync
import event.soundcloud.NowPlayingEvent

class SyncActionHandler : MediaSyncHandler {
    override fun onSelect(
        mediaSync: RoomMediaSync,
    ) {
        mediaSync.response.chat.mediaItem.selectSoundCloudMusic()
    }

    @Throws(RemoteException::class)
    override fun onToggle(
        mediaSync: RoomMediaSync,
    ) {
        // In auto-play the toggle pauses the local player. Otherwise it reselects the synced item.
        if (SoundCloudPlaybackManager.isAutoPlay()) {
            // Does nothing when no player service is bound.
            ServiceHolder.service?.pause()
        } else {
            mediaSync.response.chat.mediaItem.selectSoundCloudMusic()
        }
    }

    override fun onRefresh(
        mediaSync: RoomMediaSync,
    ) {
        // Outside auto-play, a refresh does nothing here.
        if (SoundCloudPlaybackManager.isAutoPlay()) {
            RxBus.getInstance().subject.onNext(NowPlayingEvent(isPlaying = false))
        }
    }
}
