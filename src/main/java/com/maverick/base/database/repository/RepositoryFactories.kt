@file:JvmName("RepositoryFactories")

package com.maverick.base.database.repository

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.util.AppContext

/** A GroupRepository on the app database. */
fun createGroupRepository(): GroupRepository = GroupRepository()

/** An AddFriendActivityRepository on the app database. */
fun createAddFriendActivityRepository(): AddFriendActivityRepository =
    AddFriendActivityRepository(AppRoomDatabase.getInstance(AppContext.context).addFriendActivityDao())
