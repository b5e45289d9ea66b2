/*
 * Passes a successful cheer response to the caller, then copies its cheer availability and count
 * onto the cached user, saves it and returns that user, or null.
 */
package com.maverick.room.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.User
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class GameSummaryViewModelSendCheerClosure1x1(
    val onSuccess: (resp: LobbyProto.EnumResponse) -> Unit,
    val results: ApiResult<LobbyProto.EnumResponse>,
    val userId: String
) : suspend (CoroutineScope) -> User? {

    override suspend fun invoke(scope: CoroutineScope): User? {
        // The result must already be a Success; a Failure makes this cast throw before onSuccess
        // runs.
        val success = results as ApiResult.Success<LobbyProto.EnumResponse>
        onSuccess.invoke(success.data)

        // Refresh the cached user's cheer state from the response
        val user = AppUserManager.getCachedUser(userId)
        // onSuccess has already run, so a user missing from the cache only yields null.
        if (user != null) {
            user.cheersAvailableAt = success.data.user.cheers.cheersAvailableAt
            user.cheerNum = success.data.user.cheers.cheers
            AppUserManager.insertOrUpdateUser(user)
            return user
        }
        return null

    }
}
