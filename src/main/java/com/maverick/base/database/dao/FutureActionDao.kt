package com.maverick.base.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.FutureAction

/**
 * ClassName: FutureActionDao
 */
@Dao
abstract class FutureActionDao : BaseDao<FutureAction>() {

    /**
     * An empty set emits an empty list.
     */
    @Query("SELECT * FROM futureActions WHERE id in (:ids)")
    abstract fun observeByIds(ids: Set<String>): LiveData<List<FutureAction>>

    /**
     * Despite the name, rows are matched on the time column.
     */
    @Query("DELETE FROM futureActions WHERE time in (:time)")
    abstract suspend fun removeByIds(time: Set<Int>)

    /**
     * Despite the name, rows are matched on id.
     */
    @Query("DELETE FROM futureActions WHERE id in (:ids)")
    abstract suspend fun removeByChatIds(ids: Set<String>)

}
