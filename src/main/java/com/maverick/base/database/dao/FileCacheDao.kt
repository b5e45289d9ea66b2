/*
 * Room DAO for FileCache rows in file_caches: reads all rows or those past validTime, and writes
 * lists with REPLACE rather than BaseDao's IGNORE.
 */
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

    @Query("SELECT * FROM file_caches")
    abstract fun queryAll(): List<FileCache>

    /**
     * Rows whose validTime is strictly older than time.
     */
    @Query("SELECT * FROM file_caches WHERE validTime < :time")
    abstract fun queryByTime(time: Long): List<FileCache>

    /**
     * REPLACE overwrites a conflicting row, so unlike insertAll no row is skipped.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun replaceAll(files: List<FileCache>)

}
