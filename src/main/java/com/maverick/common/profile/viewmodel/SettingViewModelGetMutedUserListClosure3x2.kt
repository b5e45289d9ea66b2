package com.maverick.common.profile.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

// Delivers the error of a failed muted-user list request to the failure callback
internal class SettingViewModelGetMutedUserListClosure3x2(
    private val onFailed: (Throwable) -> Unit,
    private val result: ApiResult<LobbyProto.UserList>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast assumes this closure is only built for a Failure result; given a Success it
        // throws ClassCastException.
        onFailed.invoke((result as ApiResult.Failure).error)
    }
}
