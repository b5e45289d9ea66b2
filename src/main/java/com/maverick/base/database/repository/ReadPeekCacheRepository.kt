/*
 * Repository that exposes every read-peek cache row as one observable, obtained from the DAO at
 * construction.
 */
package com.maverick.base.database.repository

import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.ReadPeekCacheDao
import com.maverick.base.database.entity.ReadPeekCache

class ReadPeekCacheRepository(dao: ReadPeekCacheDao) : BaseRepository<ReadPeekCache, ReadPeekCacheDao>(dao) {
    val cache = dao.observeAll()
}
