/*
 * A suspend closure that waits, fetches one page of a user's friend list, and reports the result
 * on the main thread. Offset and limit choose the page, and exactly one of onSuccess or onFailure
 * runs, depending on the ApiResult.
 */
package com.maverick.common.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class UserProfileViewModelFetchFriendListClosure3(
        private val userId: String,
        private val offset: Int,
        private val limit: Int,
        private val onSuccess: (LobbyProto.UserList) -> Unit,
        private val onFailure: () -> Unit
    ) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each run pauses a fixed 200 ms before it sends the request.
        delay(200)
        processApiResponse(ApiServices.api.getFriendList(userId = userId, offset, limit)).also {
            // Only Success and Failure are handled, so any other ApiResult kind invokes neither
            // callback.
            if (it is ApiResult.Success) {
                // The callbacks run on Dispatchers.Main, whatever dispatcher the request itself
                // ran on.
                withContext(Dispatchers.Main) {
                    onSuccess.invoke(it.data)
                }
            } else if (it is ApiResult.Failure) {
                withContext(Dispatchers.Main) {
                    onFailure.invoke()
                }
            }
        }
    }
}
