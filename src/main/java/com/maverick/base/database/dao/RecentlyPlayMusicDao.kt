/*
 * Room DAO for RecentlyPlayMusic rows with a read of the latest plays.
 */
package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.RecentlyPlayMusic

/**
 * ClassName: RecentlyPlayMusicDao
 */
@Dao
abstract class RecentlyPlayMusicDao : BaseDao<RecentlyPlayMusic>() {

    /**
     * Newest recentlyPlayTime first, at most count rows; count 5 with 3 rows stored returns 3.
     */
    @Query("SELECT * FROM recently_play_music ORDER BY recentlyPlayTime DESC LIMIT :count")
    abstract suspend fun loadRecent(count: Int): List<RecentlyPlayMusic>

}
