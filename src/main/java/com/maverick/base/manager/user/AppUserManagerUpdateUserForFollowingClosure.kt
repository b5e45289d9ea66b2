/*
 * Applies a user received while handling following data. A stored user under `newUerUid` gets a
 * fixed set of profile fields copied from `newUser` and is saved. Otherwise `newUser` itself is
 * inserted. Both paths act only when `newUser` has a non-empty nickname.
 */
package com.maverick.base.manager.user

import android.text.TextUtils
import com.maverick.base.database.entity.User
import com.maverick.base.util.LogUtil
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class AppUserManagerUpdateUserForFollowingClosure(
    val newUerUid: AtomicReference<String?>,
    val newUser: User,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 本地有这个用户信息
        AppUserManager.queryUserById(newUerUid.get()!!)?.apply {
            // An empty nickname marks `newUser` as incomplete, so the stored record is left
            // untouched rather than partly overwritten.
            if (!TextUtils.isEmpty(newUser.nickname)) {
                profilePhoto = newUser.profilePhoto
                nickname = newUser.nickname
                briefIntro = newUser.briefIntro
                blocked = newUser.blocked
                relationship = newUser.relationship
                handle = newUser.handle
                visitorCount = newUser.visitorCount
                isAuthentication = newUser.isAuthentication
                authenticationDesc = newUser.authenticationDesc
                lobbyBadgeList = newUser.lobbyBadgeList
                fire = newUser.fire
                fireExtinguishAt = newUser.fireExtinguishAt
                visitorCount = newUser.visitorCount
                AppUserManager.insertOrUpdateUser(this)
            }
            return
        }

        // 本地没有这个用户信息
        if (!TextUtils.isEmpty(newUser.nickname)) {
            // With no stored copy, `newUser` is saved exactly as received, with no field merging.
            AppUserManager.insertOrUpdateUser(newUser)
            LogUtil.info(
                AppUserManager.TAG,
                "updateUserForFollowing()--- " +
                    " insertOrUpdateUser"
            )
        }
    }
}
