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
    @Query("SELECT * FROM partyStateCache")
    abstract suspend fun loadAll(): List<PartyStateCache>?

    @Query("SELECT * FROM partyStateCache")
    abstract fun observeAll(): LiveData<List<PartyStateCache>?>

    /**
     * The id here is a Long.
     */
    @Query("DELETE FROM partyStateCache WHERE id = :id")
    abstract fun removeById(id: Long)

}
