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
    @Query("SELECT * from downloadFileCaches")
    abstract fun observeAll(): LiveData<List<DownloadFileCache>?>

    /**
     * No error when id is missing.
     */
    @Query("DELETE FROM downloadFileCaches WHERE id = :id")
    abstract fun removeById(id: String)

}
