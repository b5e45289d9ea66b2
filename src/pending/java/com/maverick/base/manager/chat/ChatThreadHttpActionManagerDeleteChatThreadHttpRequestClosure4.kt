/*
 * Runs as a suspend block that deletes chatId on the server, logs the outcome and reports it
 * through onSuccess or onFailed. A successful delete drops the DeleteChat future action keyed by a
 * JSON payload holding chatId, then, only when isRetry is set, calls
 * ChatThreadManager.deleteChatThreadRetry; the scope argument is unused.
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
 * Deletes a chat on the server and, on success, drops the pending DeleteChat future action.
 */
internal class ChatThreadHttpActionManagerDeleteChatThreadHttpRequestClosure4(
    private val chatId: String,
    private val isRetry: Boolean,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        L.v("delChatThreadHttpRequest()---   come in chatId = $chatId && isRetry  = $isRetry")

        val response = ChatApiProvider.api.deleteChat(chatId)
        when (val result = response.toApiResult()) {
            is ApiResult.Success -> {
                L.v("delChatThreadHttpRequest()---   success")
                //remove future action

                ChatThreadHttpActionManager
                    .futureActionRepository()
                    ?.removeByIds(
                        FutureActionInserter.insert(
                            FutureActionType.DeleteChat.name,
                            JsonUtils.toJson(mapOf("chatId" to chatId))
                        )
                    )

                // The future action removal above is skipped silently when
                // futureActionRepository() returns null, and onSuccess is called either way.
                onSuccess()
                // deleteChatThreadRetry runs only after onSuccess, and only for retries.
                if (isRetry) {
                    ChatThreadManager.deleteChatThreadRetry(chatId)
                }
            }
            is ApiResult.Failure -> {
                L.e("delChatThreadHttpRequest()---   Failure = ${result.throwable}")
                // On failure nothing is removed, so the DeleteChat future action stays stored.
                onFailed(result.throwable)
            }
        }
    }
}
