/*
 * Suspending failure handler: it treats the stored result as a Failure, passes that result's error
 * to onFailed and then toasts the mapped message.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.proto.LobbyProto
import f.ApiErrors
import com.maverick.base.util.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.component.ApiResult
import toast.ToastHelper

class GameRoomViewModelBecomeHostClosure3x2(val onFailed : (Throwable) -> Unit,
    val result: ApiResult<LobbyProto.EnumResponse>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A Success result here throws a ClassCastException before either step runs.
        result as ApiResult.Failure
        onFailed(result.error)
        ToastHelper.show(AppContextHolder.get(), ApiErrors.toMessage(result))
    }
}
