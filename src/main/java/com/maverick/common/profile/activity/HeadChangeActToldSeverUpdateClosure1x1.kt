/*
 * Wraps the profile photo update call for one file name in a suspend block that returns the raw
 * Retrofit response.
 */
package com.maverick.common.profile.activity

import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

class HeadChangeActToldSeverUpdateClosure1x1(
    private val fileName: String?
) : suspend (CoroutineScope) -> Response<LobbyProto.EnumResponse> {

    /**
     * The second argument is always an empty string.
     */
    override suspend fun invoke(scope: CoroutineScope): Response<LobbyProto.EnumResponse> =
        ApiService.defaultApi.updateProfilePhotoAndVenue(fileName!!, "")
}
