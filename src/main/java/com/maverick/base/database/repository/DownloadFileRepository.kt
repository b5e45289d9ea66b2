/*
 * Wraps the download cache DAO. It exposes every cached file as LiveData and deletes a single
 * cache entry, keyed by its online URL, on the IO dispatcher.
 */
package com.maverick.base.database.repository

import androidx.lifecycle.LiveData
import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.DownloadFileCacheDao
import com.maverick.base.database.entity.DownloadFileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadFileRepository(
    dao: DownloadFileCacheDao
) : BaseRepository<DownloadFileCache, DownloadFileCacheDao>(dao) {

    val downloadFiles: LiveData<List<DownloadFileCache>> = dao.observeAll()

    /**
     * Switches to Dispatchers.IO before the DAO call, so a main-thread coroutine can call this.
     */
    suspend fun deleteCache(urlOnline: String) {
        withContext(Dispatchers.IO) {
            dao.removeById(urlOnline)
        }
    }
}
