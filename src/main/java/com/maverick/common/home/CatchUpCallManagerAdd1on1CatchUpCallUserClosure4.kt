/*
 * Handles a successful add of an existing user: it enables catch-up call for the returned user and
 * passes that same user to onSuccess.
 */
package com.maverick.common.home

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class CatchUpCallManagerAdd1on1CatchUpCallUserClosure4(
    val results: ApiResult<LobbyProto.EnumResponse>,
    val onSuccess: (LobbyProto.UserPB) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val instance: CatchUpCallManager = CatchUpCallManager
        val result = results as ApiResult.Success<LobbyProto.EnumResponse>

        // No phone number is attached here, unlike the contact path; the server's user is used as
        // returned.
        instance.enableCatchUpCall(result.data.user, enable = true)

        onSuccess.invoke(result.data.user)
    }
}
