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
     * Suspending read of all rows.
     */
    @Query("SELECT * FROM readFeedCaches")
    abstract suspend fun loadAll(): List<ReadFeedCache>?

    @Query("DELETE FROM readFeedCaches WHERE id = :id")
    abstract suspend fun removeById(id: String)

}
