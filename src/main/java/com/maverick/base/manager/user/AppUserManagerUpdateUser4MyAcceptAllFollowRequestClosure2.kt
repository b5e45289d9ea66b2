/*
 * Saves a list of users through one AppUserManager.insertOrUpdateUsers call when run as a
 * coroutine block, and makes no call when the list is empty.
 */
package com.maverick.base.manager.user

import com.maverick.base.database.entity.User

import kotlinx.coroutines.CoroutineScope

internal class AppUserManagerUpdateUser4MyAcceptAllFollowRequestClosure2(
    private val userList: List<User>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (userList.isNotEmpty()) {
            AppUserManager.insertOrUpdateUsers(userList)
        }
    }
}
