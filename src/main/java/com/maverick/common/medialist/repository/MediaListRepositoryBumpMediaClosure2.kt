/*
 * Suspend function that asks the service to bump the media item with the given seqId, sending the
 * media type as its protobuf number, and returns the parsed reply.
 */
package com.maverick.common.medialist.repository

import api.ApiClient
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import util.ApiResultUtils

class MediaListRepositoryBumpMediaClosure2(
    val mediaType: LobbyProto.MediaType, val seqId: String
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        ApiResultUtils.parseResponse(ApiClient.service.bumpMediaItem(mediaType.number, seqId))
}
