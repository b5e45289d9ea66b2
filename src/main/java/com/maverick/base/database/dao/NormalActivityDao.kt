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
     * At or before timestamp (activityTime), newest first, at most limit rows.
     */
    @Query("SELECT * FROM normal_activities where activityTime <= :timestamp ORDER BY activityTime DESC LIMIT :limit")
    abstract fun queryPage(timestamp: Long, limit: Int): List<NormalActivity>?

    @Query("SELECT * FROM normal_activities where activityTime > :timestamp ORDER BY activityTime DESC")
    abstract fun querySince(timestamp:Long)  : List<NormalActivity>

}
