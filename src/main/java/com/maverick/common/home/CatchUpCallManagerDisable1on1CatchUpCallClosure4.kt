/*
 * Suspend block that handles an ApiResult holding an EnumResponse. It fills in a missing phone
 * number on the returned user, sets catch-up calls off through CatchUpCallManager, then passes the
 * user to onSuccess.
 */
package com.maverick.common.home

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class CatchUpCallManagerDisable1on1CatchUpCallClosure4(
    val results: ApiResult<LobbyProto.EnumResponse>,
    val phoneNumber: String,
    val onSuccess: (LobbyProto.UserPB) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This cast is unchecked, so a result that is not Success throws here.
        var user = (results as ApiResult.Success<LobbyProto.EnumResponse>).data.user
        // If both number fields are blank, a copy of the user carries the phoneNumber passed in.
        if (user.phoneNumber.isBlank() && user.originalPhoneNumber.isBlank()) {
            user = LobbyProto.UserPB.newBuilder(user).setPhoneNumber(phoneNumber).build()
        }
        CatchUpCallManager.enableCatchUpCall(user, false)
        onSuccess.invoke(user)
    }
}
