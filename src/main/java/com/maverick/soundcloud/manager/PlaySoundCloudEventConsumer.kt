/*
 * Handles a request to play a SoundCloud track. It enters SoundCloud mode if needed, compares
 * sequence ids to decide whether the track changed, and then either loads the new track or applies
 * an owner sync to the current one. Observers are refreshed and the media session is ensured at
 * the end. Any exception inside is swallowed by runCatching.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.event.SelectPlaySoundCloudMusicEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer
import event.soundcloud.NowPlayingEvent

object PlaySoundCloudEventConsumer : Consumer<SelectPlaySoundCloudMusicEvent> {
    override fun accept(t: SelectPlaySoundCloudMusicEvent) {
        val manager = SoundCloudPlaybackManager
        t.run {
            runCatching {
                // With no bound player service nothing happens: runCatching is inline, so this
                // return leaves accept entirely, skipping the observer refresh as well.
                if (ServiceHolder.service == null) return
                if (!SoundCloudPlaybackManager.isActiveMode) {
                    // 尚未处于 SoundCloud 模式时先进入该模式
                    RxBus.getInstance().subject.onNext(NowPlayingEvent(true))
                    // On entering the mode, the track list and ids are emptied so the queue starts
                    // over.
                    SoundCloudTracksManager.apply {
                        tracks.clear()
                        trackIds.clear()
                    }
                }
                // 通过 SeqID 判断音乐是否变更
                val newTrack = manager.getCurrentSeqId() != getSeqId()
                LogUtil.debug(" event.soundCloudMusic=====>${getTrackStatus()}===musicChanged=$newTrack----${getSeqId()}---${manager.getCurrentSeqId()}")

                /// 构建数据源
                if (newTrack) {
                    soundCloudMusic?.let {
                        AppPrefs.saveMediaItemToContinue(it.mediaItem)
                    }
                    SoundCloudPlaybackManager.currentMusicData = soundCloudMusic
                }

                val musicData = SoundCloudPlaybackManager.currentMusicData
                // When a new track's soundCloudMusic is null, currentMusicData becomes null and
                // neither load nor sync runs.
                if (musicData != null) {
                    if (newTrack) {
                        manager.onRoomMemberLoadMusic(musicData, this)
                    }else {
                        // 歌曲未变更
                        manager.onRoomOwnerSyncAction(this)
                    }
                }

                val observers = manager.items
                observers.forEach { it.refresh() }
                MusicNotificationManager.ensureMediaSession()

            }
        }
    }
}
