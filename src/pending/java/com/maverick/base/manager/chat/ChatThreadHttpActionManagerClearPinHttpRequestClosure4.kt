/*
 * Runs as a suspend block that asks the server to clear the pin of chatId, logs the outcome and
 * reports it through the caller's onSuccess or onFailed callback. On success it drops the matching
 * CleanPin future action and, for a retry, hands the chat back to ChatThreadManager; the scope
 * argument is unused.
 */
package com.maverick.base.manager.chat

import com.maverick.base.component.ApiResult
import chataction.ChatThreadHttpActionManager
import com.maverick.base.database.entity.FutureActionType
import com.maverick.base.util.JsonUtils
import common.FutureActionInserter
import com.maverick.base.kotlin_ext.toApiResult
import core.L
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.http.ChatApiProvider

/**
 * Clears the pin of a chat on the server and, on success, drops the pending CleanPin future action.
 */
internal class ChatThreadHttpActionManagerClearPinHttpRequestClosure4(
    private val chatId: String,
    private val isRetry: Boolean,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        L.v("clearPinHttpRequest()---   come in chatId = $chatId && isRetry  = $isRetry")

        val response = ChatApiProvider.api.clearPin(chatId, false)
        when (val result = response.toApiResult()) {
            is ApiResult.Success -> {
                L.v("clearPinHttpRequest()---   success")
                //remove future action

                ChatThreadHttpActionManager
                    .futureActionRepository()
                    ?.removeByIds(
                        FutureActionInserter.insert(
                            FutureActionType.CleanPin.name,
                            JsonUtils.toJson(mapOf("chatId" to chatId))
                        )
                    )

                // By now removeByIds has been given the result of FutureActionInserter.insert for
                // the CleanPin type name and a JSON payload holding chatId; if
                // futureActionRepository() returns null that removal is skipped, yet onSuccess
                // still runs.
                onSuccess()
                // onSuccess has already run here, so the caller is notified before
                // pinOrUnpinChatThreadForRetry2 is reached.
                if (isRetry) {
                    ChatThreadManager.pinOrUnpinChatThreadForRetry2(chatId, false)
                }
            }
            is ApiResult.Failure -> {
                L.e("clearPinHttpRequest()---   Failure = ${result.throwable}")
                // A failure leaves the stored future action untouched and only forwards the
                // throwable.
                onFailed(result.throwable)
            }
        }
    }
}
