/*
 * Confirms a knock request as a suspend function taking a coroutine scope: it sends the room, user
 * and message ids to the chat API and converts the response to an ApiResult.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.http.ChatApiProvider
import kotlinx.coroutines.CoroutineScope
import util.ApiResultUtils
import com.maverick.base.component.ApiResult
import toast.ToastHelper

// Confirms a knock request and shows the error when the call fails.
class GameRoomChatViewModelKnockApplyConfirmClosure(
    private val roomId: String,
    private val userId: String,
    private val messageId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = ChatApiProvider.instance.knockApplyConfirm(roomId, userId, messageId)
        val result = ApiResultUtils.toApiResult(response)
        // An error toast is shown only for a Failure result; any other result returns with nothing
        // shown.
        if (result is ApiResult.Failure) {
            ToastHelper.showErrorToast(result)
        }
    }
}
