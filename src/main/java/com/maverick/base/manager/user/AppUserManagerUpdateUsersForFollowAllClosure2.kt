/*
 * When run, saves all given users in one insertOrUpdateUsers call, and skips the call for an empty
 * list.
 */
package com.maverick.base.manager.user

import com.maverick.base.database.entity.User
import kotlinx.coroutines.CoroutineScope

/**
 * followAll 之后, 已关注用户需要更新
 */
internal class AppUserManagerUpdateUsersForFollowAllClosure2(
    private val userList: List<User>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (userList.isNotEmpty()) {
            AppUserManager.insertOrUpdateUsers(userList)
        }
    }
}
