package com.maverick.common.chat.repository

import api.ApiClient
import com.maverick.base.proto.LobbyProto
import network.toApiResult
import result.ApiResult

/**
 * Each method wraps one chat API call in an ApiResult, so callers branch on Success or Failure.
 */
class DuoRepository {
    /**
     * Credits and topics are sent as strings exactly as given, with no parsing or checks here.
     */
    suspend fun updateCredits(credits: String): ApiResult<LobbyProto.EnumResponse> =
        ApiClient.chatApi.updateCredits(credits).toApiResult()

    suspend fun updateIceBreaker(topics: String): ApiResult<LobbyProto.EnumResponse> =
        ApiClient.chatApi.updateIceBreaker(topics).toApiResult()

    suspend fun duoCredits(): ApiResult<LobbyProto.EnumResponse> =
        ApiClient.chatApi.duoCredits().toApiResult()

    suspend fun duoMatch(): ApiResult<LobbyProto.EnumResponse> =
        ApiClient.chatApi.duoMatch().toApiResult()

    suspend fun cancelDuoMatch(): ApiResult<LobbyProto.EnumResponse> =
        ApiClient.chatApi.cancelDuoMatch().toApiResult()
}
