/*
 * Upserts the given user through the repository when run as a coroutine block, returning null and
 * writing nothing if getRepository() gives null.
 */
package com.maverick.base.manager.user

import com.maverick.base.database.entity.User

import kotlinx.coroutines.CoroutineScope

internal class AppUserManagerUpdateUserForChatClosure2(
    private val newUser: User
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        return AppUserManager.getRepository()?.insertOrUpdate(newUser)
    }
}
