package com.maverick.base.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.entity.feed.Feed

/**
 * ClassName: FeedDao
 */
@Dao
abstract class FeedDao: BaseDao<Feed>() {

    /**
     * Re-emits on every change to feeds.
     */
    @Query("SELECT * FROM feeds")
    abstract fun observeAll(): LiveData<List<Feed>>

    @Query("SELECT * FROM feeds")
    abstract suspend fun loadAll(): List<Feed>?

    @Query("DELETE FROM feeds WHERE id = :id")
    abstract suspend fun removeById(id: String)

    /**
     * Parameter order is status, then id.
     */
    @Query("UPDATE feeds SET status = :status WHERE id = :id")
    abstract suspend fun updateStatus(status: Int, id: String)

    /**
     * Sets activity_time to the newest comment's created; it becomes NULL when the feed has no
     * comments.
     */
    @Query("UPDATE feeds SET activity_time = (select MAX(created) from comments where comments.fuid = id) WHERE id = :id")
    abstract suspend fun markRead(id: String)

}
