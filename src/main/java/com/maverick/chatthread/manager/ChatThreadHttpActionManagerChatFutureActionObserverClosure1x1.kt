/*
 * Suspend block that hands a list of future actions to
 * ChatThreadHttpActionManager.handleChatFutureActions and discards any exception the handler
 * throws.
 */
package com.maverick.chatthread.manager

import com.maverick.base.database.entity.FutureAction
import kotlinx.coroutines.CoroutineScope

internal class ChatThreadHttpActionManagerChatFutureActionObserverClosure1x1(
    private val it: List<FutureAction>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        kotlin.runCatching {
            ChatThreadHttpActionManager.handleChatFutureActions(it)
        }
    }
}
