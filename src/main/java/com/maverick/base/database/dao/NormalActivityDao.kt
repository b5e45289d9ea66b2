package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.NormalActivity

/**
 * ClassName: NormalActivityDao
 */
@Dao
abstract class NormalActivityDao : BaseDao<NormalActivity>() {

    /**
     * Strictly older than timestamp, newest first, at most limit rows.
     */
    @Query("SELECT * FROM normalActivities WHERE timestamp < :timestamp ORDER BY timestamp DESC LIMIT :limit")
    abstract fun queryPage(timestamp: Long, limit: Int): List<NormalActivity>?

    @Query("SELECT * FROM normalActivities WHERE timestamp >= :timestamp ORDER BY timestamp DESC")
    abstract fun querySince(timestamp:Long)  : List<NormalActivity>

}
