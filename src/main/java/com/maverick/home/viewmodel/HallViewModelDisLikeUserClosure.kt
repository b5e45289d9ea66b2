package com.maverick.home.viewmodel

import androidx.lifecycle.s_2
import api.ApiClient
import kotlinx.coroutines.CoroutineScope
import response.ApiResultUtils
import result.ApiResult

class HallViewModelDisLikeUserClosure(
    val userId: String,
    val liveData: s_2<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only a Success result posts true; any failure posts nothing, so observers see no value
        // rather than false.
        if (ApiResultUtils.toApiResult(
                ApiClient.chatApiProvider.dislikeUser(userId)) is ApiResult.Success) {
            liveData.i(true)
        }
    }
}
