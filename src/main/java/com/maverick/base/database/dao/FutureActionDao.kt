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
     * ids holds action type names; an empty set emits an empty list.
     */
    @Query("SELECT * FROM future_action WHERE actionType IN (:ids)")
    abstract fun observeByIds(ids: Set<String>): LiveData<List<FutureAction>>

    /**
     * Rows are matched on actionId (the values of time).
     */
    @Query("DELETE FROM future_action WHERE actionId IN (:time)")
    abstract suspend fun removeByIds(time: Set<Int>)

    /**
     * ids holds action type names; every action of those types is removed.
     */
    @Query("DELETE FROM future_action WHERE actionType IN (:ids)")
    abstract suspend fun removeByChatIds(ids: Set<String>)

}
