/*
 * Builds an AddFriendActivityRepository over the DAO of the app-wide Room database instance, using
 * the application context.
 */
package com.maverick.base.database.repository

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.util.AppContext

/**
 * The function starts with a capital letter so it reads like a constructor, and this silences the
 * naming check.
 */
@Suppress("FunctionName")
fun AddFriendActivityRepository(): AddFriendActivityRepository {
    return AddFriendActivityRepository(
        AppRoomDatabase.getInstance(AppContext.context).addFriendActivityDao()
    )
}
