/*
 * Room DAO for FailureRequest rows in failure_requests, read by time or by messageId and deleted
 * by messageId, on top of the insert, update and delete from BaseDao.
 */
package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import app.chat.FailureRequest

/**
 * ClassName: CacheKeyDao
 */
@Dao
abstract class CacheKeyDao : BaseDao<FailureRequest>() {

    /**
     * Exclusive lower bound on time.
     */
    @Query("SELECT * FROM failure_requests WHERE time > :since")
    abstract fun querySince(since: Long): List<FailureRequest>

    /**
     * A null id matches no row, so the result is null.
     */
    @Query("SELECT * FROM failure_requests WHERE messageId == :id")
    abstract fun findById(id: String?): FailureRequest?

    @Query("DELETE FROM failure_requests WHERE messageId == :id")
    abstract fun removeById(id: String?)

}
