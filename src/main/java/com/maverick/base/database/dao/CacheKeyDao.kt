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
     * Inclusive lower bound on time.
     */
    @Query("SELECT * FROM cache_keys WHERE time >= :since")
    abstract fun querySince(since: Long): List<FailureRequest>?

    @Query("SELECT * FROM cache_keys WHERE id = :id")
    abstract fun findById(id: String): FailureRequest?

    @Query("DELETE FROM cache_keys WHERE id = :id")
    abstract fun removeById(id: String)

}
