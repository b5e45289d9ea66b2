/*
 * Merges a server user record into the local user cache and store, but only for a signed-in
 * session, a user other than the current one, and a user the proto check `isSpecialPbUserType()`
 * accepts. A stored user has its nickname and user type refreshed. A user with no stored record is
 * cached from the mapped proto. Both paths write `AppUserManager.usersCache` before persisting on
 * the IO dispatcher.
 */
package com.maverick.base.manager.user

import android.text.TextUtils
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.chat.isSpecialPbUserType
import app.mapper.ProtoMapper

internal class AppUserManagerUpdateUserForEnableCatchUpCallClosure(
    val newUserPb: LobbyProto.UserPB,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.info(
            AppUserManager.TAG,
            "updateUserForEnableCatchUpCall()--- " +
                "  && newUserPbNick = ${newUserPb.nickname} && userType = ${newUserPb.userType}" +
                " && isGuest = ${newUserPb.isSpecialPbUserType()}"
        )
        // Each guard returns silently, so a rejected record changes neither the cache nor the
        // store.
        if (!(LoginUtil.hasApiToken())) return
        if (LoginUtil.isCurrentUser(uid = newUserPb.uid)) return
        if (!newUserPb.isSpecialPbUserType()) return

        val userLocal = AppUserManager.queryUserById(newUserPb.uid)
        val userFromNet = ProtoMapper.toUser(newUserPb)

        if (userLocal != null) {
            // An empty server nickname keeps the stored one, while `userType` is always taken from
            // the server copy.
            if (!TextUtils.isEmpty(userFromNet.nickname)) {
                userLocal.nickname = userFromNet.nickname
            }
            userLocal.userType = userFromNet.userType

            // The cache is written before the suspending IO write, so readers see the merged user
            // even while persistence is still pending.
            AppUserManager.usersCache.put(newUserPb.uid, userLocal)
            LogUtil.info(
                AppUserManager.TAG,
                "updateUserForEnableCatchUpCall()--- " +
                    "  userLocal == null userType = ${userFromNet.userType} " +
                    "&& nick = ${userFromNet.nickname} "
            )
            // If `getRepository()` returns null, the safe call skips the database write, and the
            // user then lives only in the cache.
            withContext(Dispatchers.IO) { AppUserManager.getRepository()?.insertOrUpdate(userLocal) }
        } else {
            AppUserManager.usersCache.put(newUserPb.uid, userFromNet)
            // Suspends until `AppUserManagerUpdateUserForEnableCatchUpCallClosure1x1` finishes on
            // the IO dispatcher, so the log below runs after it.
            withContext(Dispatchers.IO, AppUserManagerUpdateUserForEnableCatchUpCallClosure1x1(userFromNet))
            LogUtil.info(
                AppUserManager.TAG,
                "updateUserForEnableCatchUpCall()--- " +
                    "  userLocal == null userType = ${userFromNet.userType} " +
                    "&& nick = ${userFromNet.nickname} "
            )
        }
    }
}
