/*
 * Suspend block that sends deleteChatThread for one chatId and branches on the ApiResult from
 * processApiResponse. A success removes the stored DeleteChat future action, then calls onSuccess
 * and, for a retry, ChatThreadManager.deleteChatThreadRetry. A failure only logs and forwards the
 * error to onFailed.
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

/**
 * 真正执行delete chat 的地方
 */
internal class ChatThreadHttpActionManagerDeleteChatThreadHttpRequestClosure4(
    private val chatId: String,
    private val isRetry: Boolean,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.info("ChatThreadHttpActionManager", "delChatThreadHttpRequest()---   come in chatId = $chatId && isRetry  = $isRetry")
        when (val result = processApiResponse(
            ApiService.defaultApi.deleteChatThread(chatId)
        )) {
            is ApiResult.Success -> {
                LogUtil.info("ChatThreadHttpActionManager", "delChatThreadHttpRequest()---   success")
                // For chatId "c1", the hash input is the DeleteChat type name plus the JSON of the
                // map chatId to c1. If the repository is null, this step is skipped but onSuccess
                // still runs.
                ChatThreadHttpActionManager.getFutureActionRepository()?.deleteByIds(
                    intArrayOf(
                        ActionHasher.hashAction(
                            FutureActionType.DeleteChat.name,
                            JsonUtils.toJson(mapOf("chatId" to chatId))
                        )
                    )
                )

                onSuccess.invoke()
                // Only retried requests reach ChatThreadManager.deleteChatThreadRetry, and this
                // happens after onSuccess.
                if (isRetry) {
                    ChatThreadManager.deleteChatThreadRetry(chatId)
                }
            }
            is ApiResult.Failure -> {
                LogUtil.info("ChatThreadHttpActionManager", "delChatThreadHttpRequest()---   Failure = ${result.error}")
                onFailed.invoke(result.error)
            }
        }
    }
}
