/*
 * Wraps five chat API calls as suspend functions. Each passes the call's result to toApiResult, so
 * callers get an ApiResult holding a LobbyProto.EnumResponse rather than the raw response.
 */
package com.maverick.common.chat.repository

import api.ApiClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.kotlin_ext.toApiResult
import com.maverick.base.component.ApiResult

class DuoRepository {
    /**
     * The credits string is sent to the API unchanged, and no check is done here.
     */
    suspend fun updateCredits(credits: String): ApiResult<LobbyProto.EnumResponse> =
        toApiResult(ApiClient.chatApi.updateCredits(credits))

    suspend fun updateIceBreaker(topics: String): ApiResult<LobbyProto.EnumResponse> =
        toApiResult(ApiClient.chatApi.updateIceBreaker(topics))

    suspend fun duoCredits(): ApiResult<LobbyProto.EnumResponse> =
        toApiResult(ApiClient.chatApi.duoCredits())

    suspend fun duoMatch(): ApiResult<LobbyProto.EnumResponse> =
        toApiResult(ApiClient.chatApi.duoMatch())

    suspend fun cancelDuoMatch(): ApiResult<LobbyProto.EnumResponse> =
        toApiResult(ApiClient.chatApi.cancelDuoMatch())
}
