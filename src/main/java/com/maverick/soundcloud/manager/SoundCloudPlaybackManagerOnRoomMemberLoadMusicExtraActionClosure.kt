/*
 * Runs after a room member loads a SoundCloud track. It selects the playlist or the single track
 * locally only when this client has media-control permission. It then updates the tracking
 * endpoint and listener progress, syncs to remote if the event asks for it, and restores the
 * volume. Finally it fetches track info and publishes the current media item.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.entity.SoundCloudMusicData
import com.maverick.base.event.SelectPlaySoundCloudMusicEvent
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.soundcloud.controller.SoundCloudSyncLock

internal class SoundCloudPlaybackManagerOnRoomMemberLoadMusicExtraActionClosure(
    val music: SoundCloudMusicData,
    val event: SelectPlaySoundCloudMusicEvent) : () -> Unit {

    override fun invoke() {
        SoundCloudPlaybackManager.let {
            if (it.hasMediaControlPermission()) {
                SoundCloudTracksManager.run {
                    // Selection failures are only logged, so the tracking, progress, sync and
                    // volume steps below still run.
                    runCatching {
                        if (music.hasPlaylist) {
                            selectPlaylist(music)
                        } else {
                            selectTrack(music.trackEntity)
                        }
                    }.onFailure { throwable ->
                        LogUtil.debugWithTag(
                            SoundCloudTracksManager.TAG,
                            "selectMusic failed: $throwable"
                        )
                    }
                }
            }
        }
        SoundCloudPlaybackManager.trackerDelegate.updatePlaybackTrackingEndpoint(music.trackId)
        SoundCloudPlaybackManager.items.forEach { observer ->
            observer.updateProgress2(event.getProgressToSeek())
        }
        // Only events flagged for remote sync push the seek position, converted to Long, and the
        // skip flag to the sync lock.
        if (event.getSyncToRemote()) {
            SoundCloudSyncLock.sync(event.getSeekTo().toLong(), event.isUserSkip())
        }
        // Stored volume is a 0–100 percentage; dividing by 100.0f maps it to a 0.0–1.0 float, so
        // 75 becomes 0.75f.
        SoundCloudPlaybackManager.setVolume(AppPrefs.getYoutubeMusicVolume() / 100.0f)
        SoundCloudPlaybackManager.fetchTrackInfo(music.trackId)

        // Publish the current item only once it carries a sequence id
        if (SoundCloudPlaybackManager.getCurrentMediaItem().seqId.isNotBlank()) {
            MediaListModule.getService().updateCurrentMediaItem(
                LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD,
                SoundCloudItem(SoundCloudPlaybackManager.getCurrentMediaItem(), true)
            )
        }
    }

}
