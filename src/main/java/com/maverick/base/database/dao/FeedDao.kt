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
     * Re-emits on every change to feed.
     */
    @Query("SELECT * FROM feed")
    abstract fun observeAll(): LiveData<List<Feed>>

    @Query("SELECT * FROM feed")
    abstract suspend fun loadAll(): List<Feed>?

    @Query("DELETE FROM feed WHERE feedId = :id")
    abstract suspend fun removeById(id: String)

    /**
     * Parameter order is status, then the client id of the feed.
     */
    @Query("UPDATE feed SET state = :status WHERE feedIdClient = :id")
    abstract suspend fun updateStatus(status: Int, id: String)

    /**
     * Drops the local copy kept under this client id once the feed has been posted.
     */
    @Query("DELETE FROM feed WHERE feedIdClient = :id")
    abstract suspend fun markRead(id: String)

}
