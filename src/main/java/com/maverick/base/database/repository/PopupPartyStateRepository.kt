package com.maverick.base.database.repository

import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.PartyStateCacheDao
import com.maverick.base.database.entity.PartyStateCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PopupPartyStateRepository(dao: PartyStateCacheDao) : BaseRepository<PartyStateCache, PartyStateCacheDao>(dao) {

    init {
        dao.observeAll()
    }

    suspend fun deleteOldCache() {
        withContext(Dispatchers.IO) {
            // The cutoff is now minus 30 days in seconds (30*24*3600 = 2,592,000), the unit of
            // partyStartTime; removeById deletes the parties that started before it.
            val timeout = System.currentTimeMillis() / 1000 - 30 * 24 * 3600L // 30 days ago
            dao.removeById(timeout)
        }
    }
}
