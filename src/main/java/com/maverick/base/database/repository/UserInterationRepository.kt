/*
 * Repository for user interaction records that loads the whole set from a coroutine.
 */
package com.maverick.base.database.repository

import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.UserInteractionDao
import com.maverick.base.database.entity.UserInteraction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserInterationRepository(dao: UserInteractionDao) : BaseRepository<UserInteraction, UserInteractionDao>(dao) {
    /**
     * Switches to the IO dispatcher so the DAO read runs off the caller's thread. The result is
     * whatever queryAll returns.
     */
    suspend fun fetchAllUserInteraction() = withContext(Dispatchers.IO) {
        dao.queryAll()
    }
}
