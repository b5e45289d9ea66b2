/*
 * Suspending block that fetches the users recorded as screenshotting a room, with the API response
 * wrapped by processApiResponse into an ApiResult. On success it logs the number of persons and
 * passes the UserList to onSuccess; a failure is only logged under the view model's TAG.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

internal class RoomViewModelFetchScreenShootersClosure(
        private val roomId: String,
        private val viewModel: RoomViewModel,
        private val onSuccess: ((LobbyProto.UserList) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = processApiResponse(ApiServices.api.fetchScreenshotUsers(roomId))
        if (result is ApiResult.Success) {
            LogUtil.debugWithTag(viewModel.TAG, "getScreenShot success: ${result.data.personsList.size}")
            // onSuccess is nullable, so when it is null a success is only logged.
            onSuccess?.invoke(result.data)
        } else if (result is ApiResult.Failure) {
            LogUtil.debugWithTag(viewModel.TAG, "getScreenShot failed: ${result.error}")
        }

    }
}
