/*
 * Reads every row through the simple DAO of the app's Room database and returns their userId
 * values as a mutable list, in query order; an empty table gives an empty list.
 */
package com.maverick.profile.viewmodel

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.util.AppContext
import kotlinx.coroutines.CoroutineScope

internal class FollowViewModelGetFollowerListClosure1x1 : suspend (CoroutineScope) -> MutableList<String> {

    override suspend fun invoke(scope: CoroutineScope): MutableList<String> {
        return AppRoomDatabase.getInstance(AppContext.context).simpleDao().queryAll().map { it.userId }.toMutableList()
    }
}
