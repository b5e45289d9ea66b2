/*
 * Follows all the given users through the follow repository; both success and failure clear the
 * contact-checked flag through the two callback classes.
 */
package com.maverick.home.viewmodel

import com.maverick.base.proto.LobbyProto
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope

internal class AddFriendsViewModelAddAllUserClosure(
    private val users: List<LobbyProto.UserPB>,
    private val model: AddFriendsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        getFollowRepository().followUsers(users = users, onSuccess = AddAllUserOnSuccess(model), onError = AddAllUserOnError(model))
    }
}
