/*
 * Suspend function that asks the service to try playing the item with the given seqId from the
 * named queue, and returns the parsed reply.
 */
package com.maverick.common.medialist.repository

import api.ApiClient
import kotlinx.coroutines.CoroutineScope
import util.ApiResultUtils

class MediaListRepositoryTryMediaPlaybackClosure2(
    val seqId: String,
    val mediaType: Int,
    val queue: String,
) : suspend (CoroutineScope) -> Any? {
    /**
     * mediaType is already an Int here, so it is sent as is.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        ApiResultUtils.parseResponse(ApiClient.service.tryPlayMedia(seqId, mediaType, queue))
}
