/*
 * Generic Room DAO base: each subclass gets insert, update and delete for its entity, plus upsert
 * helpers that insert with IGNORE and then update only the rows the insert skipped.
 */
package com.maverick.base.database.base

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * ClassName: BaseDao
 */
@Dao
abstract class BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(obj: T): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertAll(objList: List<T>): List<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(obj: T): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateAll(objList: List<T>)

    @Delete
    abstract fun delete(obj: T)

    // A row id of -1 means the row was not inserted, so it gets updated instead
    open fun insertOrUpdate(obj: T) {
        // With IGNORE, a conflicting row is skipped and Room returns -1 instead of a row id.
        val row = insert(obj)
        if (row == -1L) {
            update(obj)
        }
    }

    /**
     * Ids line up with list by index: ids [5, -1, 7] send only list[1] to updateAll, and with no
     * conflicts updateAll is not called.
     */
    open fun insertOrUpdateAll(list: List<T>) {
        // Starts empty and collects only the skipped rows.
        val objList = ListUtils.createList(list, "objList")
        val rowList = insertAll(list)
        for (i in rowList.indices)
            if (rowList[i] == -1L)
                objList.add(list[i])

        if (objList.isNotEmpty()) {
            updateAll(objList)
        }
    }

}
