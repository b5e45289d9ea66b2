/*
 * Repository for recently played music that reads the latest entries inside a coroutine, off the
 * caller's thread.
 */
package com.maverick.base.database.repository

import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.RecentlyPlayMusicDao
import com.maverick.base.database.entity.RecentlyPlayMusic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecentlyPlayMusicRepository(
    dao: RecentlyPlayMusicDao
) : BaseRepository<RecentlyPlayMusic, RecentlyPlayMusicDao>(dao) {

    /**
     * Runs the DAO query on the IO dispatcher and returns its result to the suspended caller. The
     * limit is passed through unchanged, so the DAO decides what zero or negative values do.
     */
    suspend fun getRecentlyPlayList(limit: Int) = withContext(Dispatchers.IO) {
        dao.loadRecent(limit)
    }
}
