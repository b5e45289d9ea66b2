package com.maverick.base.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.Group

/**
 * ClassName: GroupDao
 */
@Dao
abstract class GroupDao: BaseDao<Group>() {

    /**
     * Suspending and ordered by sort, highest first; queryAll is the unordered blocking read for
     * non-coroutine callers.
     */
    @Query("SELECT * FROM group_info ORDER BY sort DESC")
    abstract suspend fun loadAll(): List<Group>

    /**
     * Emits null while no group has this id.
     */
    @Query("SELECT * FROM group_info WHERE groupId = :id LIMIT 1")
    abstract fun observeById(id: String): LiveData<Group?>

    @Query("SELECT * FROM group_info")
    abstract fun observeAll(): LiveData<List<Group>>

    @Query("SELECT * FROM group_info")
    abstract fun queryAll(): List<Group>

    /**
     * Removes only the group_info row, not members or admins.
     */
    @Query("DELETE FROM group_info WHERE groupId == :id")
    abstract fun removeById(id: String)

}
