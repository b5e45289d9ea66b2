@file:JvmName("RepositoryFactories")

package com.maverick.base.database.repository

/** A GroupRepository on the app database. */
fun createGroupRepository(): GroupRepository = GroupRepository()

/** An AddFriendActivityRepository on the app database. */
fun createAddFriendActivityRepository(): AddFriendActivityRepository = AddFriendActivityRepository()
