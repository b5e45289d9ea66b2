/*
 * Suspending block that forwards the error of a failed enum response to onFailed and ignores its
 * scope; result must be an ApiResult.Failure whose error is an Errors.NetworkError, or a cast
 * throws.
 */
package com.maverick.room

import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class RoomProviderEnterPlayingRoomInCaseQuitByExceptionClosure2x3(
    private val onFailed: (error: Throwable) -> Unit,
    private val result: ApiResult<LobbyProto.EnumResponse>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onFailed((result as ApiResult.Failure).error as Errors.NetworkError)
    }
}
