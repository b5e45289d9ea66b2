package com.maverick.base.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.PartyStateCache

/**
 * ClassName: PartyStateCacheDao
 */
@Dao
abstract class PartyStateCacheDao : BaseDao<PartyStateCache>() {

    /**
     * Suspending read; observeAll is the live variant.
     */
    @Query("SELECT * FROM party_state_cache")
    abstract suspend fun loadAll(): List<PartyStateCache>?

    @Query("SELECT * FROM party_state_cache")
    abstract fun observeAll(): LiveData<List<PartyStateCache>?>

    /**
     * Removes every party that started before the given time (a Long timestamp).
     */
    @Query("DELETE FROM party_state_cache WHERE partyStartTime < :id")
    abstract fun removeById(id: Long)

}
