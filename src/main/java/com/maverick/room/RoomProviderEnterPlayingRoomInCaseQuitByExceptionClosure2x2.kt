/*
 * Suspending block that passes the data of a successful enum response to onSuccess and ignores its
 * scope; result must be an ApiResult.Success or the cast throws.
 */
package com.maverick.room

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class RoomProviderEnterPlayingRoomInCaseQuitByExceptionClosure2x2(
    private val onSuccess: (response: LobbyProto.EnumResponse) -> Unit,
    private val result: ApiResult<LobbyProto.EnumResponse>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onSuccess((result as ApiResult.Success<LobbyProto.EnumResponse>).data)
    }
}
