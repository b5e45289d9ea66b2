/*
 * Calls the chat API's dislikeUser for userId inside a coroutine and posts true to liveData only
 * when the converted result is ApiResult.Success.
 */
package com.maverick.home.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiClient
import kotlinx.coroutines.CoroutineScope
import util.ApiResultUtils
import com.maverick.base.component.ApiResult

class HallViewModelDisLikeUserClosure(
    val userId: String,
    val liveData: MutableLiveData<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (ApiResultUtils.toApiResult(
                ApiClient.chatApiProvider.dislikeUser(userId)) is ApiResult.Success) {
            // postValue can be called from any thread, so the coroutine's dispatcher does not
            // matter; failed calls post nothing.
            liveData.postValue(true)
        }
    }
}
