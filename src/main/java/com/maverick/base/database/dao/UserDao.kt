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
    @Query("SELECT * FROM users WHERE uid = :userId LIMIT 1")
    abstract fun queryById(userId: String): User?

    @Query("SELECT * FROM users WHERE uid = :userId LIMIT 1")
    abstract fun observeUserById(userId: String): LiveData<User?>

    /**
     * Every stored user with the given relationship (3 for friends); no ORDER BY, so the row
     * order is left to SQLite.
     */
    @Query("SELECT * FROM users WHERE relationship = :relationship")
    abstract fun queryByLimit(relationship: Int) : List<User>

}
