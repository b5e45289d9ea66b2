/*
 * Refreshes a stored user from a proto user received while fetching a chat thread. The proto is
 * mapped first. If no user is stored under `newUserUid`, the mapped user is saved whole. Otherwise
 * chosen fields are copied onto the stored user, which is saved back through
 * `AppUserManager.insertOrUpdateUser`.
 */
package com.maverick.base.manager.user

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import app.mapper.ProtoMapper

internal class AppUserManagerUpdateUserForFetchChatThreadClosure1x1(
    val newUserPb: LobbyProto.UserPB,
    val newUserUid: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val userFromNet = ProtoMapper.toUser(newUserPb)

        val userLocal = AppUserManager.queryUserById(newUserUid)
        if (userLocal == null) {
            // No cached user yet
            AppUserManager.insertOrUpdateUser(userFromNet)
        } else {
            // These fields are overwritten unconditionally, so an empty server nickname or badge
            // list replaces the stored value. Other stored fields survive.
            userLocal.apply {
                lobbyBadgeList = userFromNet.lobbyBadgeList
                nickname = userFromNet.nickname
                userType = userFromNet.userType
                movingProfilePhoto = userFromNet.movingProfilePhoto
                smallMovingProfilePhoto = userFromNet.smallMovingProfilePhoto
                // Premium badge and expiry change only when the proto carries premium data.
                // Without it, the previous premium values stay.
                if (newUserPb.hasPremium()) premiumBadge = ProtoMapper.toLobbyBadgeJson(newUserPb.premium.badge)
                if (newUserPb.hasPremium()) premiumExpireAt = newUserPb.premium.expireAt.toLong()
            }

            if (newUserUid == "1on1ffb37bffe61a154c7069ce22bbdff0553410af19") {
                LogUtil.info(AppUserManager.TAG, "updateUserForFetchChatThread()--- " + "  userType = ${userLocal.userType}")
            }
            AppUserManager.insertOrUpdateUser(userLocal)
        }
    }
}
