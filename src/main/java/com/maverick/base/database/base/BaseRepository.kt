/*
 * Coroutine wrapper over a BaseDao that runs each DAO call on Dispatchers.IO, so callers can use
 * it from the main thread.
 */
package com.maverick.base.database.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ClassName: BaseRepository
 */
abstract class BaseRepository<T, D: BaseDao<T>>(val dao: D) {

    suspend fun insertOrUpdate(obj: T) {
        withContext(Dispatchers.IO) {
            dao.insertOrUpdate(obj)
        }
    }

    suspend fun insertOrUpdateAll(list: List<T>) {
        withContext(Dispatchers.IO) {
            dao.insertOrUpdateAll(list)
        }
    }

    /**
     * Returns the DAO's row id, which is -1 when IGNORE skipped a conflicting row.
     */
    suspend fun insert(obj: T): Long {
        return withContext(Dispatchers.IO) {
            dao.insert(obj)
        }
    }

    suspend fun delete(obj: T) {
        withContext(Dispatchers.IO) {
            dao.delete(obj)
        }
    }

}
