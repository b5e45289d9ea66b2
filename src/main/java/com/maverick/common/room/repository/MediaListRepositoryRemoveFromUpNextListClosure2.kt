package com.maverick.common.room.repository

import com.maverick.base.component.ApiResult

import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

// Removes an item from the up-next queue and hands the response to the common processing.
internal class MediaListRepositoryRemoveFromUpNextListClosure2(
        private val mediaType: LobbyProto.MediaType,
        private val seqId: String
) : suspend (CoroutineScope) -> ApiResult<LobbyProto.EnumResponse> {
    /**
     * The enum goes to the server as its protobuf wire number, not its name. The scope argument is
     * never read, so the caller's scope only sets where this runs.
     */
    override suspend fun invoke(scope: CoroutineScope): ApiResult<LobbyProto.EnumResponse> =
            processApiResponse(ApiServices.api.removeFromQueue(mediaType.number, seqId))
}
