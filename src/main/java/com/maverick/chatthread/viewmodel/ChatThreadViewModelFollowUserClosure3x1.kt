/*
 * Suspending success callback that passes the first user of a follow result to onSuccess.
 */
package com.maverick.chatthread.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class ChatThreadViewModelFollowUserClosure3x1(
        private val onSuccess: (LobbyProto.UserPB) -> Unit,
        private val results: ApiResult<LobbyProto.UserList>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Requires a Success with at least one person; otherwise the cast or the index throws.
        onSuccess((results as ApiResult.Success<LobbyProto.UserList>).data.personsList[0])
    }
}
