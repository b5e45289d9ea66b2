/*
 * Handles a successful one-to-one catch-up add: it enables catch-up call for the returned user
 * with the dialed phone number attached, then notifies the caller and logs.
 */
package com.maverick.common.home

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

internal class CatchUpCallManagerAdd1on1CatchUpCallContactClosure5(
    val results: ApiResult<LobbyProto.EnumResponse>,
    val phoneNumber: String,
    val onSuccess: (LobbyProto.UserPB) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast requires a Success result; any other variant throws here.
        val result = results as ApiResult.Success<LobbyProto.EnumResponse>
        val userPB = LobbyProto.UserPB.newBuilder(result.data.user).setPhoneNumber(phoneNumber).build()
        CatchUpCallManager.enableCatchUpCall(userPB, enable = true)
        // The callback gets the server's user without the phone number copied in.
        onSuccess.invoke(result.data.user)
        LogUtil.info("CatchUpCallManager", "add1on1CatchUpCallContact()---   onSuccess")
    }
}
