/*
 * Repository that exposes all cached roll-call likes as a single observable.
 */
package com.maverick.base.database.repository

import androidx.lifecycle.LiveData
import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.RollCallLikeCacheDao
import com.maverick.base.database.entity.RollCallLikeCache

class RollCallLikeCacheRepository(dao: RollCallLikeCacheDao) :
    BaseRepository<RollCallLikeCache, RollCallLikeCacheDao>(dao) {
    /**
     * This is obtained once from the DAO, so every observer shares the same source.
     */
    val likes = dao.observeAll()

    /**
     * Returns that same LiveData instead of running a new query. Its list is typed as nullable.
     */
    fun getAllRollCallLikeCacheInfoList(): LiveData<List<RollCallLikeCache>?> = likes
}
