/*
 * Sends a knock request for a room through ApiServices.api and returns what processApiResponse
 * makes of the reply, typed as ApiResult<LobbyProto.EnumResponse>.
 */
package com.maverick.common.room.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto

class KnockRepository {
    /**
     * roomId goes to applyToKnock unchanged, and this method does no check for an empty id.
     */
    suspend fun gameKnockApply(roomId: String): ApiResult<LobbyProto.EnumResponse> {

        return processApiResponse(
            ApiServices.api.applyToKnock(roomId)
        )
    }




}
