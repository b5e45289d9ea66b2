/*
 * Suspend function that fetches one page of the up-next list for a media type and returns the
 * parsed reply.
 */
package com.maverick.common.medialist.repository

import api.ApiClient
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import util.ApiResultUtils

class MediaListRepositoryFetchUpNextListClosure2(
    val mediaType: LobbyProto.MediaType,
    val forward: Boolean,
    val limit: Int,
    val lastId: String
) : suspend (CoroutineScope) -> Any? {
    /**
     * The paging arguments go through unchanged, and the enum goes as its protobuf number.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        ApiResultUtils.parseResponse(
            ApiClient.service.fetchUpNextList(mediaType.number, forward, limit, lastId)
        )
}
