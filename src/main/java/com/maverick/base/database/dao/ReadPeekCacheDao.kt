/*
 * Room DAO for ReadPeekCache rows in read_peek, adding only a LiveData view of the whole table to
 * BaseDao's writes.
 */
package com.maverick.base.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.ReadPeekCache

/**
 * ClassName: ReadPeekCacheDao
 */
@Dao
abstract class ReadPeekCacheDao: BaseDao<ReadPeekCache>() {

    @Query("SELECT * FROM read_peek")
    abstract fun observeAll(): LiveData<List<ReadPeekCache>?>

}
