package com.maverick.base.database.repository

/** Builds GroupRepository instances on the app database. */
object GroupRepositoryFactory {
    @JvmStatic
    fun createGroupRepository(): GroupRepository = GroupRepository()
}
