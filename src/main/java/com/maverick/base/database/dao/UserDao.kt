package com.maverick.base.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.User

/**
 * ClassName: UserDao
 */
@Dao
abstract class UserDao : BaseDao<User>() {

    /**
     * LiveData emits the whole table again on every change to users.
     */
    @Query("SELECT * FROM users")
    abstract fun observeUsers(): LiveData<List<User>>

    /**
     * Returns null when no user has this id.
     */
    @Query("SELECT * FROM users WHERE userId = :userId")
    abstract fun queryById(userId: String): User?

    @Query("SELECT * FROM users WHERE userId = :userId")
    abstract fun observeUserById(userId: String): LiveData<User?>

    /**
     * No ORDER BY, so which rows come back is left to SQLite.
     */
    @Query("SELECT * FROM users LIMIT :limit")
    abstract fun queryByLimit(limit: Int) : List<User>

}
