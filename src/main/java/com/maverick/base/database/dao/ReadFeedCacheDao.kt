/*
 * Room DAO for ReadFeedCache rows in read_feed, with a suspending read of every row and deletion
 * by feedId.
 */
package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.ReadFeedCache

/**
 * ClassName: ReadFeedCacheDao
 */
@Dao
abstract class ReadFeedCacheDao: BaseDao<ReadFeedCache>() {

    /**
     * Suspending; rows come back in no set order.
     */
    @Query("SELECT * FROM read_feed")
    abstract suspend fun loadAll(): List<ReadFeedCache>?

    @Query("DELETE FROM read_feed WHERE feedId = :id")
    abstract suspend fun removeById(id: String)

}
