/*
 * Suspend function that asks the service to clear the suggested list for one media type, sent as
 * its protobuf number, and returns the parsed reply.
 */
package com.maverick.common.medialist.repository

import api.ApiClient
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import util.ApiResultUtils

class MediaListRepositoryClearSuggestedListClosure2(
    val mediaType: LobbyProto.MediaType
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        ApiResultUtils.parseResponse(ApiClient.service.clearSuggested(mediaType.number))
}
