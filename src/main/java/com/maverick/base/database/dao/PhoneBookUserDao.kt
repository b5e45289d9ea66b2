/*
 * Room DAO for PhoneBookUser rows in phonebook_user: observed through LiveData, read once from a
 * coroutine, or all deleted.
 */
package com.maverick.base.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.PhoneBookUser

/**
 * ClassName: PhoneBookUserDao
 */
@Dao
abstract class PhoneBookUserDao: BaseDao<PhoneBookUser>() {

    @Query("SELECT * FROM phonebook_user")
    abstract fun observeAll(): LiveData<List<PhoneBookUser>>

    @Query("SELECT * FROM phonebook_user")
    abstract suspend fun loadAll(): List<PhoneBookUser>

    /**
     * WHERE 1=1 matches every row, so this empties the table.
     */
    @Query("DELETE FROM phonebook_user where 1=1")
    abstract suspend fun clearAll()

}
