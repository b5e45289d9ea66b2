package com.maverick.base.database.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices.api
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes the group [groupId] on the server (only its owner may); the result is the server's
 * answer as an ApiResult.
 */
internal class GroupRepositoryDelGroupClosure2(
    private val groupId: String,
) : suspend (CoroutineScope) -> ApiResult<LobbyProto.EnumResponse> {
    override suspend fun invoke(scope: CoroutineScope): ApiResult<LobbyProto.EnumResponse> =
        processApiResponse(api.deleteGroup(groupId))
}
