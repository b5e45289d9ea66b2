/*
 * Suspend function that asks the service to move the suggested item with the given seqId into the
 * playlist for a media type, and returns the parsed reply.
 */
package com.maverick.common.medialist.repository

import api.ApiClient
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import util.ApiResultUtils

class MediaListRepositoryMoveSuggestToPlaylistClosure2(
    val mediaType: LobbyProto.MediaType, val seqId: String
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        ApiResultUtils.parseResponse(ApiClient.service.moveSuggestToPlaylist(mediaType.number, seqId))
}
