/*
 * Sends a request to pin one chat thread and reports the outcome through the caller's callbacks.
 * The suspend invoke calls the chat API with pin set to true, converts the response to an
 * ApiResult and branches on it. On success it runs onSuccess, updates the pending-action
 * repository and, for retried requests, refreshes local pin state. On failure it logs and passes
 * the throwable to onFailed. The scope argument is not used.
 */
package com.maverick.base.manager.chat

import com.maverick.base.http.ChatApiProvider
import com.maverick.base.database.entity.FutureActionType
import com.maverick.base.util.JsonUtils
import common.FutureActionInserter
import com.maverick.base.kotlin_ext.toApiResult
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.util.Logger
import com.maverick.base.component.ApiResult

/** 1对1 会话 置顶
 *  isRetry ： 是否是重试开启的本次请求
 *  chatId : 会话ChatID
 * */
class ChatThreadHttpActionManagerPinChatHttpRequestClosure4(
    private val chatId: String,
    private val isRetry: Boolean,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Logger.i(
            "pinChatHttpRequest()---" +
                    "   come in chatId = $chatId && isRetry  = $isRetry"
        )
        // The second argument true selects pinning rather than unpinning.
        val response = ChatApiProvider.instance.pinChat(chatId, true)
        when (val result = response.toApiResult()) {
            is ApiResult.Success -> {
                Logger.d("pinChatHttpRequest()---   success")
                onSuccess.invoke()
                // Runs after onSuccess, so the callback fires before the pending record is
                // cleared; skipped if the repository is null.
                ChatThreadHttpActionManager.futureActionRepository()?.removeByIds(
                    FutureActionInserter.insert(
                        FutureActionType.PinChat.name, JsonUtils.toJson(
                            mapOf(
                                "chatId" to chatId,
                            )
                        )
                    )
                )
                // Only retried requests sync the local thread through ChatThreadManager, passing
                // true for pinned.
                if (isRetry) {
                    //如果是 失败之后重试的
                    ChatThreadManager.pinOrUnpinChatThreadForRetry2(
                        chatId, true
                    )
                }
            }
            is ApiResult.Failure -> {
                Logger.e(
                    "pinChatHttpRequest()---" +
                            "   Failure = ${result.throwable}"
                )
                // Failures are only reported here; this code does not schedule another attempt.
                onFailed.invoke(result.throwable)
            }
        }

    }
}
