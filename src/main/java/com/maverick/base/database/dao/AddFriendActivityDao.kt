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
     * Strictly older than timestamp, newest first, so passing the last item's timestamp fetches
     * the next page without repeating it.
     */
    @Query("SELECT * FROM addFriendActivities WHERE timestamp < :timestamp ORDER BY timestamp DESC LIMIT :limit")
    abstract fun queryRecent(timestamp:Long, limit: Int): List<AddFriendActivity>

    /**
     * Includes rows exactly at timestamp, the boundary that queryRecent excludes.
     */
    @Query("SELECT * FROM addFriendActivities WHERE timestamp >= :timestamp ORDER BY timestamp DESC")
    abstract fun querySince(timestamp:Long)  : List<AddFriendActivity>

    /**
     * Touches every row for the user; a missing user changes nothing.
     */
    @Query("UPDATE addFriendActivities SET timestamp = :timestamp WHERE userId = :userId")
    abstract fun updateTime(userId : String, timestamp: Long)

    @Query("DELETE FROM addFriendActivities WHERE userId = :userId")
    abstract fun removeByUserId(userId: String)

}
