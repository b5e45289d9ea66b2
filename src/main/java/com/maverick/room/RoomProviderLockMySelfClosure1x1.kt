/*
 * Success step of a lock request for the current user. It logs the requested value, stores it on
 * UserManager's current user, then passes the response data to onSuccess.
 */
package com.maverick.room

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import kotlinx.coroutines.CoroutineScope

internal class RoomProviderLockMySelfClosure1x1(
    private val lock: Boolean,
    private val onSuccess: (enumRes: LobbyProto.EnumResponse) -> Unit,
    private val results: ApiResult<LobbyProto.EnumResponse>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.debugWithTag("debug", " lockMySelf api  $lock ")

        // Update user state
        UserManager.getCurrentUser().lockMySelf = lock

        // Requires results to be ApiResult.Success; the user's flag is already changed before this
        // cast could throw.
        val data = (results as ApiResult.Success).data
        onSuccess.invoke(data)
    }
}
