/*
 * Suspend callback that asks the API to dislike one user and posts true to the given LiveData only
 * when the processed response is a success.
 */
package com.maverick.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelDisLikeUserClosure(
    private val userId: String,
    private val liveData: MutableLiveData<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = ApiServices.api.dislikeUser(userId)
        // Any non-success result posts nothing, so observers never receive false from this
        // callback.
        if (response.processApiResponse() is ApiResult.Success) {
            liveData.postValue(true)
        }
    }
}
