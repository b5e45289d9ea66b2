/*
 * Removes one follower by passing a removeFollower call for userId to processApiResponse and
 * returning its ApiResult unchanged, as a suspend lambda.
 */
package com.maverick.common.profile.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class FollowRepositoryRemoveFollowerClosure2(private val userId: String) : suspend (CoroutineScope) -> ApiResult<LobbyProto.EnumResponse> {

    override suspend fun invoke(scope: CoroutineScope): ApiResult<LobbyProto.EnumResponse> =
        processApiResponse(method = { followApi.removeFollower(userId) })

}
