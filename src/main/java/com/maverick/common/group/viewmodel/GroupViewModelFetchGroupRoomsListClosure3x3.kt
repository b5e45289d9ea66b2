/*
 * Wraps a failure callback as a suspend block that passes on the error held in a failed room-list
 * result.
 */
package com.maverick.common.group.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class GroupViewModelFetchGroupRoomsListClosure3x3 constructor(
    private val onFailed: (Throwable) -> Unit,
    private val result: ApiResult<LobbyProto.RoomListPB>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast throws if the result is not a Failure, so build this only for failed results.
        onFailed((result as ApiResult.Failure).error)
    }
}
