package com.maverick.base.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.DownloadFileCache

/**
 * ClassName: DownloadFileCacheDao
 */
@Dao
abstract class DownloadFileCacheDao : BaseDao<DownloadFileCache>() {

    /**
     * LiveData re-emits the whole table on every change.
     */
    @Query("SELECT * from download_file_caches")
    abstract fun observeAll(): LiveData<List<DownloadFileCache>>

    /**
     * The id is the online url; no error when it is missing.
     */
    @Query("DELETE FROM download_file_caches WHERE urlOnline = :id")
    abstract fun removeById(id: String)

}
