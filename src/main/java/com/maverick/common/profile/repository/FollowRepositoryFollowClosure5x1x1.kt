package com.maverick.common.profile.repository

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.util.AppContextHolder
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the new relationship of the user in the local database.
 */
internal class FollowRepositoryFollowClosure5x1x1(
    private val userId: String,
    private val relationship: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Writes only the relationship of the cached userId; other cached user fields stay as they
     * were, and a user not cached yet is left alone.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val userDao = AppRoomDatabase.getInstance(AppContextHolder.getContext()).userDao()
        userDao.queryById(userId)?.let {
            it.relationship = relationship
            userDao.update(it)
        }
    }
}
