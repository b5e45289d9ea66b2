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
     * Suspending; queryAll is the blocking twin for non-coroutine callers.
     */
    @Query("SELECT * FROM groups")
    abstract suspend fun loadAll(): List<Group>

    /**
     * Emits null while no group has this id.
     */
    @Query("SELECT * FROM groups WHERE id = :id")
    abstract fun observeById(id: String): LiveData<Group?>

    @Query("SELECT * FROM groups")
    abstract fun observeAll(): LiveData<List<Group>>

    @Query("SELECT * FROM groups")
    abstract fun queryAll(): List<Group>

    /**
     * Removes only the groups row, not members or admins.
     */
    @Query("DELETE FROM groups WHERE id = :id")
    abstract fun removeById(id: String)

}
