/*
 * Sends a lock or unlock request for the current user through RoomRepository, then switches to the
 * main dispatcher and hands the result to a follow-up closure chosen by whether the call succeeded
 * or failed.
 */
package com.maverick.room

import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.repository.RoomRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RoomProviderLockMySelfClosure(
    private val lock: Boolean,
    private val onSuccess: (LobbyProto.EnumResponse) -> Unit,
    private val onFailed: (Errors.NetworkError) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // True is sent as 1 and false as 0; a result that is neither Success nor Failure triggers
        // no follow-up.
        val result = RoomRepository().lockMySelf(if (lock) 1 else 0)
        if (result is ApiResult.Success) {
            withContext(Dispatchers.Main, RoomProviderLockMySelfClosure1x1(lock, onSuccess, result))
        } else if (result is ApiResult.Failure) {
            withContext(Dispatchers.Main, RoomProviderLockMySelfClosure1x2(onFailed, result))
        }
    }
}
