/*
 * Handles a catch-up add that came back as a pending request. It first copies the returned user's
 * follow fields into the app's user store. It then caches the user with the phone number attached
 * and catch-up call off, and hands that copy to the caller. It may post a toast, and finally
 * records when this number was last tried.
 */
package com.maverick.common.home

import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.User
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import kotlinx.coroutines.CoroutineScope

internal class CatchUpCallManagerAdd1on1CatchUpCallContactClosure6(
    val results: ApiResult<LobbyProto.EnumResponse>,
    val phoneNumber: String,
    val onRequested: (LobbyProto.UserPB) -> Unit,
    val showToast: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val instance: CatchUpCallManager = CatchUpCallManager
        // The cast requires a Success result; any other variant throws before any state changes.
        val result = results as ApiResult.Success<LobbyProto.EnumResponse>

        val userPb = result.data.user
        // Only uid, nickname, photo, relationship and followRequestExpireAt are copied, so
        // AppUserManager sees the new follow state.
        val user = User()
        user.uid = userPb.uid
        user.nickname = userPb.nickname
        user.profilePhoto = userPb.profilePhoto
        user.relationship = userPb.relationship.toInt()
        LogUtil.info(
            "CatchUpCallManager",
            "updateUsersManager()---   followRequestExpireAt = ${userPb.followRequestExpireAt}"
        )
        user.followRequestExpireAt = userPb.followRequestExpireAt
        AppUserManager.updateUserForFollow(user)

        val userPB = LobbyProto.UserPB.newBuilder(result.data.user).setPhoneNumber(phoneNumber).build()
        // enable is false here, unlike the success path: the request is only pending, so the
        // user is cached with catch-up call still off.
        instance.enableCatchUpCall(userPB, enable = false)

        onRequested.invoke(userPB)

        // A toast is posted only when the caller asked for one and the server sent a non-blank
        // message; an empty message shows nothing.
        if (result.data.message.isNotBlank() && showToast) {
            MainThreadHandler.getInstance().post(CatchUpCallRequestedToast(results))
        }

        // The time is stored in lastCallTimes, which the share path checks to skip numbers already
        // tried.
        CatchUpCallManager.lastCallTimes.put(phoneNumber, System.currentTimeMillis())
    }
}
