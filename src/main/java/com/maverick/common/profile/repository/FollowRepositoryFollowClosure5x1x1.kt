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
     * Writes only the relationship column for userId; other cached user fields stay as they were.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        AppRoomDatabase.factory.getInstance(AppContextHolder.getContext()).userDao5().updateRelationship(userId, relationship)
    }
}
