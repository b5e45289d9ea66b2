/*
 * Reports the relationship value of the first person in an already fetched user list to a success
 * callback, ignoring the scope it receives.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

class GameRoomViewModelFollowUserClosure3x1(
    private val onSuccess: (Int) -> Unit,
    private val results: ApiResult<LobbyProto.UserList>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Precondition: results must be an ApiResult.Success holding at least one person, because
        // the cast and the index 0 lookup have no fallback.
        val relationship = (results as ApiResult.Success).data.personsList[0].relationship.toInt()
        onSuccess(relationship)
    }
}
