/*
 * Suspend function that calls the service's removeFromQueue for the item with the given seqId and
 * the media type's protobuf number, and returns the parsed reply.
 */
package com.maverick.common.medialist.repository

import api.ApiClient
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import util.ApiResultUtils

class MediaListRepositoryRemoveFromUpNextListClosure2(
    val mediaType: LobbyProto.MediaType, val seqId: String
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        ApiResultUtils.parseResponse(ApiClient.service.removeFromQueue(mediaType.number, seqId))
}
