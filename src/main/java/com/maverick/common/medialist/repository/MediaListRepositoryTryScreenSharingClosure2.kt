/*
 * Calls the tryScreenSharing API from a coroutine and returns its reply converted by
 * ApiResultUtils.toResult as an untyped value.
 */
package com.maverick.common.medialist.repository

import util.ApiResultUtils
import kotlinx.coroutines.CoroutineScope
import api.ApiClient

class MediaListRepositoryTryScreenSharingClosure2 : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        ApiResultUtils.toResult(ApiClient.api.tryScreenSharing())
}
