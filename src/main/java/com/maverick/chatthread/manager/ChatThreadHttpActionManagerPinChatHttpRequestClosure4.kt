/*
 * Pins a chat on the server and reports the result through the supplied callbacks. On success it
 * removes the queued PinChat future action by its hashed id and, for retries, updates the local
 * chat thread's pin state. On failure the error goes to onFailed and the queued action is left in
 * place.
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

internal class ChatThreadHttpActionManagerPinChatHttpRequestClosure4(
    private val chatId: String,
    private val isRetry: Boolean,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.info("ChatThreadHttpActionManager", "pinChatHttpRequest()---   come in " +
                "chatId = $chatId && isRetry  = $isRetry")
        // processApiResponse turns the pinChat response into an ApiResult; the boolean passed is
        // true, matching pin = true in the retry update below.
        ApiService.getDefaultApi().pinChat(chatId, true).processApiResponse().apply {
            when(this){
                is ApiResult.Success -> {
                    LogUtil.info("ChatThreadHttpActionManager", "pinChatHttpRequest()---   success")
                    // onSuccess runs before the queued-action cleanup, so an exception thrown from
                    // it would skip that cleanup.
                    onSuccess()
                    ChatThreadHttpActionManager.getFutureActionRepository()?.apply {
                        deleteByIds(
                            listOf(
                                ActionHasher.hashAction(
                                    FutureActionType.PinChat.name,
                                    JsonUtils.toJson(mapOf("chatId" to chatId))
                                )
                            ).toIntArray()
                        )
                    }
                    // Only retried requests update the local thread state here.
                    if (isRetry){
                        ChatThreadManager.pinOrUnpinChatThreadForRetry(chatId = chatId, pin = true)
                    }
                }
                is ApiResult.Failure -> {
                    LogUtil.info("ChatThreadHttpActionManager", "pinChatHttpRequest()---   Failure = ${this.error}")
                    onFailed(this.error)
                }
            }
        }
    }
}
