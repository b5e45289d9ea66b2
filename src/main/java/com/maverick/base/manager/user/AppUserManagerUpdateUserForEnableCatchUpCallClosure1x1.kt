/*
 * Upserts the given user through the repository when run as a coroutine block; a null repository
 * makes it return null without writing.
 */
package com.maverick.base.manager.user

import com.maverick.base.database.entity.User

import kotlinx.coroutines.CoroutineScope

internal class AppUserManagerUpdateUserForEnableCatchUpCallClosure1x1(
    private val newUser: User
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        return AppUserManager.getRepository()?.insertOrUpdate(newUser)
    }
}
