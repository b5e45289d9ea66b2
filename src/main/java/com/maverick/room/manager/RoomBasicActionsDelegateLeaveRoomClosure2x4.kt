/*
 * Suspend block that passes a failed API result's error to the wrapped failure callback.
 */
package com.maverick.room.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class RoomBasicActionsDelegateLeaveRoomClosure2x4(
    private val onFailedWrap: (Throwable) -> Unit,
    private val result: ApiResult<LobbyProto.EnumResponse>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The result must be ApiResult.Failure, otherwise this cast throws.
        onFailedWrap((result as ApiResult.Failure).error)
    }
}
