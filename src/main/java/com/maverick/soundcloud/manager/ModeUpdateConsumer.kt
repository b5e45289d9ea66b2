/*
 * Applies a NowPlayingEvent to the playback manager, copying isPlaying into the active-mode flag.
 * Entering the mode resets the tracker's endpoint and checkpoint time. Leaving it releases
 * playback, clears the current music data and the notification, and sends a sync only if the mode
 * was on before. Every observer then shows or hides its play controller, and any exception is
 * swallowed by runCatching.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer
import event.soundcloud.NowPlayingEvent

object ModeUpdateConsumer : Consumer<NowPlayingEvent> {
    override fun accept(t: NowPlayingEvent) {
        t.run {
            runCatching {
                // Read before the overwrite so that only a real on-to-off change syncs: previous
                // true with isPlaying false sends the sync, while previous false with false does
                // not.
                val prevMode = SoundCloudPlaybackManager.isActiveMode
                SoundCloudPlaybackManager.isActiveMode = isPlaying
                if (SoundCloudPlaybackManager.isActiveMode) {
                    LogUtil.debugWithTag("SoundCloudPlaybackManager", "onUpdateSoundCloudMode start")
                    // 开始新播放时重置
                    SoundCloudPlaybackManager.trackerDelegate.trackingEndpoint = null
                    SoundCloudPlaybackManager.trackerDelegate.lastCheckpointTime = 0L
                } else {
                    LogUtil.debugWithTag("SoundCloudPlaybackManager", "onUpdateSoundCloudMode end")
                    SoundCloudPlaybackManager.releasePlayback()
                    // 之前处于 SoundCloud 模式时才同步推荐列表
                    if (prevMode) {
                        SoundCloudPlaybackManager.controller.sendSyncTask(isTerminated)
                    }
                    SoundCloudPlaybackManager.currentMusicData = null
                    MusicNotificationManager.release()
                }
                for (observer in SoundCloudPlaybackManager.items) {
                    if (isPlaying) observer.showPlayController() else observer.hidePlayController()
                }
            }
        }
    }
}
