/*
 * Passes a JSON string to the updateSelfPictures API call and turns the raw response into an
 * ApiResult holding an EnumResponse via processApiResponse.
 */
package com.maverick.common.album.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto

class MediaRepository {

    suspend fun updateSelfPics(jsonStr: String): ApiResult<LobbyProto.EnumResponse> {
        val response = ApiServices.api.updateSelfPictures(jsonStr)
        return processApiResponse(response)
    }

}
