package com.maverick.base.manager.playmusic

import com.maverick.base.database.entity.RecentlyPlayMusic
import kotlinx.coroutines.CoroutineScope

// Coroutine body that stores the given track as the recently played one.
internal class RecentlyPlayMusicManagerUpdateLastlyPlayMusicTrackClosure1x1(
    private val recentlyPlayMusic: RecentlyPlayMusic
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored, so this body only forwards the track to the database update.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        RecentlyPlayMusicManager.updateRecentlyPlayMusicDB(recentlyPlayMusic)
    }
}
