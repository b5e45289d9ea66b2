package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.FileCache

/**
 * ClassName: FileCacheDao
 */
@Dao
abstract class FileCacheDao: BaseDao<FileCache>() {

    /**
     * Blocking read of all rows.
     */
    @Query("SELECT * FROM fileCaches")
    abstract fun queryAll(): List<FileCache>

    /**
     * Strictly older than time.
     */
    @Query("SELECT * FROM fileCaches WHERE time < :time")
    abstract fun queryByTime(time: Long): List<FileCache>

    /**
     * REPLACE overwrites conflicting rows, unlike the IGNORE used by the base insertAll.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun replaceAll(files: List<FileCache>)

}
