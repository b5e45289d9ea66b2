/*
 * A suspend closure that takes the first person from a successful UserList result and hands it to
 * onSuccess.
 */
package com.maverick.common.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

class UserProfileViewModelFollowMayKnowPeopleClosure3x1(
    private val onSuccess: (Any?) -> Unit,
    private val results: ApiResult<LobbyProto.UserList>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast is unchecked, so results must be a Success with a nonempty personsList, or this
        // line throws.
        val user = (results as ApiResult.Success<LobbyProto.UserList>).data.personsList[0]
        onSuccess.invoke(user)
    }
}
