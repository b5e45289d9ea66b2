package com.maverick.common.room.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

// Asks the server to start screen sharing and hands the response to the common processing.
internal class MediaListRepositoryTryScreenSharingClosure2 : suspend (CoroutineScope) -> ApiResult<LobbyProto.EnumResponse> {
    /**
     * The request takes no arguments and goes out on each invocation. The scope is ignored, and
     * the processed response is returned as is.
     */
    override suspend fun invoke(scope: CoroutineScope): ApiResult<LobbyProto.EnumResponse> =
            processApiResponse(ApiServices.api.tryScreenSharing())
}
