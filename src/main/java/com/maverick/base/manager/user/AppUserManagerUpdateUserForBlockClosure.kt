/*
 * Applies a block-state change to the stored user whose id is read from the AtomicReference when
 * this runs. An existing row gets only the blocked flag copied before saving; with no row, the
 * incoming user is inserted only if it has a nickname.
 */
package com.maverick.base.manager.user

import android.text.TextUtils

import com.maverick.base.database.entity.User
import com.maverick.base.util.LogUtil

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

internal class AppUserManagerUpdateUserForBlockClosure(
    private val uid: AtomicReference<String?>,
    private val user: User
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val localUser = AppUserManager.queryUserById(uid.get())
        if (localUser == null) {
            // A user whose nickname is null or "" is not inserted at all.
            if (!TextUtils.isEmpty(user.nickname)) {
                AppUserManager.insertOrUpdateUser(user)
            }
        } else {
            localUser.blocked = user.blocked
            LogUtil.info(AppUserManager.TAG, "updateUserForBlock()---   blocked = ${user.blocked} ")
            AppUserManager.insertOrUpdateUser(localUser)
        }
    }
}
