/*
 * Keeps phone book contacts in the local database through PhoneBookUserDao. phoneBookUsers
 * observes the stored rows, while the two suspend methods rewrite or empty the stored data off the
 * main thread.
 */
package com.maverick.base.database.repository

import androidx.lifecycle.LiveData
import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.PhoneBookUserDao
import com.maverick.base.database.entity.PhoneBookUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("PrivatePropertyName")
class PhonebookUserRepository(
    dao: PhoneBookUserDao
) : BaseRepository<PhoneBookUser, PhoneBookUserDao>(dao) {
    val phoneBookUsers: LiveData<List<PhoneBookUser>> = dao.observeAll()
    /**
     * Replaces the stored phone book with the given users, on the IO dispatcher.
     */
    suspend fun savePhoneBookUsers(users: List<PhoneBookUser>) {
        withContext(Dispatchers.IO) {
            // Clearing before the insert drops contacts that are missing from users, so an empty
            // list leaves nothing stored.
            dao.clearAll()
            dao.insertOrUpdateAll(users)
        }
    }

    suspend fun cleanAllPhoneBookData() {
        withContext(Dispatchers.IO) {
            dao.clearAll()
        }
    }
}
