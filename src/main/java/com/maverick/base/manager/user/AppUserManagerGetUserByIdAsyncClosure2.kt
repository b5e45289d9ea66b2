/*
 * Resolves a user for an id inside a coroutine, taking the signed-in account when the id is the
 * current user and the local repository row otherwise. When neither yields a user, a placeholder
 * User holding only the uid is built. With needRequestSer set, a server fetch is started for
 * missing users or users lacking a profile photo or nickname, but only when
 * UserUpdateRepository.canFetchUserInfo allows it. The result is never null, and it is the local
 * or placeholder object rather than anything the fetch returns.
 */
package com.maverick.base.manager.user

import android.text.TextUtils

import com.maverick.base.database.entity.User
import com.maverick.base.manager.user.repository.UserUpdateRepository
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil

import kotlinx.coroutines.CoroutineScope

internal class AppUserManagerGetUserByIdAsyncClosure2(
    private val userId: String,
    private val needRequestSer: Boolean,
    private val from: String
) : suspend (CoroutineScope) -> User {

    override suspend fun invoke(scope: CoroutineScope): User {
        var user = if (LoginUtil.isCurrentUser(userId)) {
            AccountManager.currentUser
        } else {
            // A null repository gives a null user here, so the placeholder branch runs.
            AppUserManager.getRepository()?.queryUserById(userId)
        }
        if (null == user) {
            user = User()
            user.uid = userId
            if (needRequestSer) {
                if (UserUpdateRepository.canFetchUserInfo(userId)) {
                    LogUtil.info(AppUserManager.TAG, "getUserByIdAsync()---  UserUpdateRepository.getUserInfo()  11  from = $from")
                    UserUpdateRepository.fetchUserInfo(
                        AppUserManager.TAG + "-getUserById",
                        userId
                    )
                } else {
                    LogUtil.info(AppUserManager.TAG, "getUserByIdAsync()---  UserUpdateRepository.getUserInfo()  短时间请求太多了，return 11 " +
                            " from = $from")
                }
            }
        } else {
            LogUtil.info(
                AppUserManager.TAG,
                "getUserByIdAsync()---  user not null profilePhoto = ${user.profilePhoto}  from = $from"
            )

            if (needRequestSer) {
                // TextUtils.isEmpty is true for both null and "", so either field missing triggers
                // a refresh for an otherwise complete local user.
                if (TextUtils.isEmpty(user.profilePhoto) || TextUtils.isEmpty(user.nickname)) {
                    if (UserUpdateRepository.canFetchUserInfo(userId)) {
                        UserUpdateRepository.fetchUserInfo(
                            AppUserManager.TAG + "-getUserById",
                            userId
                        )
                    } else {
                        LogUtil.info(AppUserManager.TAG, "getUserByIdAsync()---  UserUpdateRepository.getUserInfo()  短时间请求太多了，return 22  " +
                                " from = $from")
                    }
                } else {
                    LogUtil.info(AppUserManager.TAG, "getUserByIdAsync()---  user not null else 222  from = $from")
                }
            }
        }
        return user
    }
}
