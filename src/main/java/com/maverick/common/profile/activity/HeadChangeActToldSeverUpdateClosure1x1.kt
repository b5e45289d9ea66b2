package com.maverick.common.profile.activity

import com.maverick.base.http.ApiService
import kotlinx.coroutines.CoroutineScope

class HeadChangeActToldSeverUpdateClosure1x1(
    private val fileName: String?
) : suspend (CoroutineScope) -> Any? {

    /**
     * Sends the file name with an empty second argument; throws if fileName is null.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        ApiService.defaultApi.updateProfilePhotoAndVenue(fileName!!, "")
}
