/*
 * Room DAO for RollCallLikeCache rows, adding a LiveData view of rollcall_like_cache to BaseDao's
 * writes.
 */
package com.maverick.base.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.RollCallLikeCache

/**
 * ClassName: RollCallLikeCacheDao
 */
@Dao
abstract class RollCallLikeCacheDao: BaseDao<RollCallLikeCache>() {

    /**
     * Re-emits the whole table on each change.
     */
    @Query("SELECT * FROM rollcall_like_cache")
    abstract fun observeAll(): LiveData<List<RollCallLikeCache>?>

}
