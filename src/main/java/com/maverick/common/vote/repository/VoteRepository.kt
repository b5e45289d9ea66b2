/*
 * Fetches the vote result for a program id from the API service and wraps the raw response as an
 * ApiResult.
 */
package com.maverick.common.vote.repository

import com.maverick.base.proto.LobbyProto
import util.ApiResultUtils
import com.maverick.base.component.ApiResult
import api.ApiClient

class VoteRepository{
    suspend fun getVoteResult(progrmId:Int): ApiResult<LobbyProto.VotePB> {
        return ApiResultUtils.toApiResult(ApiClient.getService().getVoteResult(progrmId))
    }
}
