/*
 * Repository for users that offers an observable user list, plus suspend reads and a bulk write
 * that each run on the IO dispatcher.
 */
package com.maverick.base.database.repository

import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.UserDao
import com.maverick.base.database.entity.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRepository(dao: UserDao) : BaseRepository<User, UserDao>(dao) {
    val users = dao.observeUsers()

    /**
     * Passes a fixed limit of 3 to the DAO query, whatever the caller needs.
     */
    suspend fun queryMyFriend() = withContext(Dispatchers.IO) {
        dao.queryByLimit(3)
    }

    suspend fun queryUserById(uid: String) = withContext(Dispatchers.IO) {
        dao.queryById(uid)
    }

    /**
     * Hands the whole list to the DAO in one call on the IO dispatcher and returns nothing to the
     * caller.
     */
    suspend fun updateUsers(users: List<User>) {
        withContext(Dispatchers.IO) {
            dao.insertOrUpdateAll(users)
        }
    }
}
