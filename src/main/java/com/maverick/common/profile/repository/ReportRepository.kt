/*
 * Sends user and group reports to the server. Each method switches to Dispatchers.IO, makes one
 * ApiServices.api call and maps the Retrofit response into an ApiResult of EnumResponse. All three
 * methods suspend, so callers must run them from a coroutine.
 */
package com.maverick.common.profile.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportRepository {

    suspend fun groupReport(
        groupId: String,
        reportDesc: String
    ): ApiResult<LobbyProto.EnumResponse> = withContext(Dispatchers.IO) {
        processApiResponse(ApiServices.api.flagInappropriate(groupId, reportDesc))
    }

    suspend fun setUserFlagInappropriate(
        userId: String,
        reportScene: LobbyProto.ReportScene,
        reportType: LobbyProto.ReportType,
        reportDesc: String
    ): ApiResult<LobbyProto.EnumResponse> = withContext(Dispatchers.IO) {
        // Scene and type are sent as enum ordinals, meaning their position in declaration order,
        // so the third ReportScene constant goes out as 2. Reordering the LobbyProto enums changes
        // what the server receives.
        processApiResponse(
            ApiServices.api.flagInappropriateUser(userId, reportScene.ordinal, reportType.ordinal, reportDesc)
        )
    }


    suspend fun setUsersFlagInappropriate(
        userIds: String,
        reportType: LobbyProto.ReportType,
        reportDesc: String,
        chat_messages: String
    ): ApiResult<LobbyProto.EnumResponse> =
        withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.flagInappropriate(
                    userIds,
                    reportType.ordinal,
                    reportDesc,
                    chat_messages
                )
            )
        }
}
