package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.AddFriendActivity

/**
 * ClassName: AddFriendActivityDao
 */
@Dao
abstract class AddFriendActivityDao : BaseDao<AddFriendActivity>() {

    /**
     * At or before timestamp (activityTime), newest first, at most limit rows.
     */
    @Query("SELECT * FROM add_friends_activities where activityTime <= :timestamp ORDER BY activityTime DESC LIMIT :limit")
    abstract fun queryRecent(timestamp:Long, limit: Int): List<AddFriendActivity>

    /**
     * Strictly after timestamp, the boundary that queryRecent includes.
     */
    @Query("SELECT * FROM add_friends_activities where activityTime > :timestamp ORDER BY activityTime DESC")
    abstract fun querySince(timestamp:Long)  : List<AddFriendActivity>

    /**
     * Writes the value into activityTime of every row for the user; a missing user changes
     * nothing.
     */
    @Query("UPDATE add_friends_activities SET activityTime = :timestamp WHERE userId = :userId")
    abstract fun updateTime(userId : String, timestamp: Long)

    /**
     * The id is matched against seqId.
     */
    @Query("DELETE  FROM add_friends_activities WHERE seqId = :userId")
    abstract fun removeByUserId(userId: String)

}
