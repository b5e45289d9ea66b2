/*
 * Handles a server-rejected catch-up add: it tells the caller, may show the server's message as a
 * toast, and records the attempt time for the number.
 */
package com.maverick.common.home

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.MainThreadHandler
import kotlinx.coroutines.CoroutineScope

internal class CatchUpCallManagerAdd1on1CatchUpCallContactClosure7(
    val onFailure: () -> Unit,
    val results: ApiResult<LobbyProto.EnumResponse>,
    val showToast: Boolean,
    val phoneNumber: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // onFailure runs before the cast, so it fires even if the cast below throws.
        onFailure.invoke()
        val result = results as ApiResult.Success<LobbyProto.EnumResponse>
        if (result.data.message.isNotBlank() && showToast) {
            MainThreadHandler.getInstance().post(CatchUpCallFailureToast(results))
        }
        // The number counts as tried even though the add failed.
        CatchUpCallManager.lastCallTimes.put(phoneNumber, System.currentTimeMillis())
    }
}
