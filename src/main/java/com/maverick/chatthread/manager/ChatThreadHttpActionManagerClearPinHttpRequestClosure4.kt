/*
 * Suspend block that asks the server to unpin one chat by calling pinChat with pin = false, then
 * branches on the ApiResult from processApiResponse. On success it removes the stored CleanPin
 * future action, runs onSuccess and, for a retried request, updates ChatThreadManager as well. On
 * failure it only logs and passes the error to onFailed.
 */
package com.maverick.chatthread.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.FutureActionType
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import app.chat.ActionHasher

internal class ChatThreadHttpActionManagerClearPinHttpRequestClosure4(
    private val chatId: String,
    private val isRetry: Boolean,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.info("ChatThreadHttpActionManager", "clearPinHttpRequest()---   come in chatId = $chatId && isRetry  = $isRetry")
        when (val result = processApiResponse(ApiService.defaultApi.pinChat(chatId, pin = false))) {
            is ApiResult.Success -> {
                LogUtil.info("ChatThreadHttpActionManager", "clearPinHttpRequest()---   success")
                // The id to delete is the hash of the CleanPin type name and the JSON of a
                // one-entry chatId map; if the repository is null, the ?. call skips deletion but
                // onSuccess still runs.
                ChatThreadHttpActionManager.getFutureActionRepository()?.deleteByIds(
                    intArrayOf(
                        ActionHasher.hashAction(
                            FutureActionType.CleanPin.name,
                            JsonUtils.toJson(mapOf("chatId" to chatId))
                        )
                    )
                )

                onSuccess.invoke()
                // Only retried requests call back into ChatThreadManager, and this happens after
                // onSuccess has run.
                if (isRetry) {
                    ChatThreadManager.pinOrUnpinChatThreadForRetry(chatId, pin = false)
                }
            }
            is ApiResult.Failure -> {
                LogUtil.info("ChatThreadHttpActionManager", "clearPinHttpRequest()---   Failure = ${result.error}")
                onFailed.invoke(result.error)
            }
        }
    }
}
