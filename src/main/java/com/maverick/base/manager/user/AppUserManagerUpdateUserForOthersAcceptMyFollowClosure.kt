/*
 * When run, persists the User held in the AtomicReference through insertOrUpdateUser; the
 * reference must be non-null then, or the !! throws.
 */
package com.maverick.base.manager.user

import com.maverick.base.database.entity.User
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class AppUserManagerUpdateUserForOthersAcceptMyFollowClosure(
    private val userLocal: AtomicReference<User?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 入库
        AppUserManager.insertOrUpdateUser(userLocal.get()!!)
    }
}
