package com.maverick.common.room.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

// Reports the error of a failed apply-list request to the caller's callback.
internal class RoomApplyToSpeakViewModelGetRoomSpeakApplyListClosure2x1(
    val onFailed: (Throwable) -> Unit,
    val result: ApiResult<LobbyProto.RoomSpeakApplyListPB>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; the callback runs on whatever dispatcher invokes this closure.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast holds only if this closure is built for a failed result; any other ApiResult
        // here throws ClassCastException inside the coroutine.
        onFailed((result as ApiResult.Failure).error)
    }
}
