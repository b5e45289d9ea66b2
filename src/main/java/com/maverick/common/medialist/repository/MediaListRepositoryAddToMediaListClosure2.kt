/*
 * Suspend function that sends the item to the service's addToList call and returns the reply as
 * parsed by ApiResultUtils.parseResponse.
 */
package com.maverick.common.medialist.repository

import api.ApiClient
import kotlinx.coroutines.CoroutineScope
import util.ApiResultUtils

class MediaListRepositoryAddToMediaListClosure2(
    val item: String
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        ApiResultUtils.parseResponse(ApiClient.service.addToList(item))
}
