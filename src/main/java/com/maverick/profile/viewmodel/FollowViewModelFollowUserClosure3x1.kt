/*
 * Passes the relationship of the first person in a follow result to onSuccess as an Int.
 */
package com.maverick.profile.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class FollowViewModelFollowUserClosure3x1(
    private val onSuccess: (Int) -> Unit,
    private val results: ApiResult<LobbyProto.UserList>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Requires that results is ApiResult.Success and that personsList has at least one entry;
        // otherwise the cast or the index throws.
        onSuccess((results as ApiResult.Success<LobbyProto.UserList>).data.personsList[0].relationship.toInt())
    }
}
