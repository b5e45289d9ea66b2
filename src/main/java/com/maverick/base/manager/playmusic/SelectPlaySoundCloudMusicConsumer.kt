/*
 * Handles a SoundCloud track-selection event by updating the recent play list and then the recent
 * single track, but only when this user is the room host; non-hosts only log. Any Throwable from
 * the host check or the updates is caught and logged, so accept never throws.
 */
package com.maverick.base.manager.playmusic

import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.event.SelectPlaySoundCloudMusicEvent
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class SelectPlaySoundCloudMusicConsumer(private val recentlyPlayMusicManager: RecentlyPlayMusicManager) :
    Consumer<SelectPlaySoundCloudMusicEvent> {
    override fun accept(event: SelectPlaySoundCloudMusicEvent) {
        try {
            // The host role is read when each event arrives, so a role change applies from the
            // next event on.
            val isHost = RoomModule.service.isMyRoleHost()
            if (isHost) {
                //更新新列表
                RecentlyPlayMusicManager.updateRecentPlayListAction(event)
                //更新最近单曲
                RecentlyPlayMusicManager.updateRecentTrackAction(event)
            } else {
                LogUtil.info(
                    RecentlyPlayMusicManager.TAG,
                    "onRecentlyPlayMusicUpdated()---   i am not host  333"
                )
            }
        } catch (e: Throwable) {
            CacheErrorLogger.logError(
                e, "onRecentlyPlayMusicUpdated()---   Exception ", RecentlyPlayMusicManager.TAG
            )
        }


    }

}
