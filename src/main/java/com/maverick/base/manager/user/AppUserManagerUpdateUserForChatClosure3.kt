package com.maverick.base.manager.user

import com.maverick.base.database.entity.User

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

internal class AppUserManagerUpdateUserForChatClosure3(
    private val userLocal: AtomicReference<User?>
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // The user is read when this runs, not when the closure was built; a null user or
        // repository means no write.
        return userLocal.get()?.let { AppUserManager.getRepository()?.insertOrUpdate(it) }
    }
}
