package com.maverick.base.manager.chat

import chataction.ChatThreadHttpActionManager
import com.maverick.base.database.entity.FutureAction
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the observed future actions to the manager; failures are ignored.
 */
internal class ChatThreadHttpActionManagerChatFutureActionObserverClosure1x1(
    private val items: List<FutureAction>
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope parameter is unused here.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // runCatching swallows any exception from saving, so a failed save never cancels the
        // calling coroutine.
        runCatching {
            ChatThreadHttpActionManager.saveFutureActions(items)
        }
    }
}
