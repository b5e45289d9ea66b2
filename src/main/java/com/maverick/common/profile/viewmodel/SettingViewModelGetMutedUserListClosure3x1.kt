/*
 * Passes the data of a Success result to onSuccess when invoked as a suspend block, and ignores
 * the scope it receives.
 */
package com.maverick.common.profile.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

// Delivers a successful muted-user list to the success callback
internal class SettingViewModelGetMutedUserListClosure3x1(
    private val onSuccess: (LobbyProto.UserList) -> Unit,
    private val result: ApiResult<LobbyProto.UserList>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast assumes this object was built with a Success, and a Failure here would throw
        // ClassCastException.
        onSuccess.invoke((result as ApiResult.Success).data)
    }
}
