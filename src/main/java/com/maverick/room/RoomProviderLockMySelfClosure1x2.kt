/*
 * Failure step of the same lock request: it takes the error out of a failed result and passes it
 * to onFailed.
 */
package com.maverick.room

import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class RoomProviderLockMySelfClosure1x2(
    private val onFailed: (error: Errors.NetworkError) -> Unit,
    private val results: ApiResult<LobbyProto.EnumResponse>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both casts assume a Failure carrying an Errors.NetworkError; anything else throws
        // ClassCastException and onFailed is not called.
        val error = (results as ApiResult.Failure).error
        onFailed.invoke(error as Errors.NetworkError)
    }
}
