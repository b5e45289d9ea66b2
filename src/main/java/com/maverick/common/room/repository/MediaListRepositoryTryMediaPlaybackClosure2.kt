package com.maverick.common.room.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

// Asks the server to start media playback and hands the response to the common processing.
internal class MediaListRepositoryTryMediaPlaybackClosure2(
        private val seqId: String,
        private val mediaType: Int,
        private val queue: String
) : suspend (CoroutineScope) -> ApiResult<LobbyProto.MediaItemPB> {
    /**
     * The request is sent only when this is invoked, not when constructed. The arguments are
     * passed through unchanged, and the scope argument is never read.
     */
    override suspend fun invoke(scope: CoroutineScope): ApiResult<LobbyProto.MediaItemPB> =
            processApiResponse(ApiServices.api.tryPlayMedia(seqId, mediaType, queue))
}
