package com.maverick.base.manager.chat

import chataction.ChatThreadHttpActionManager
import com.maverick.base.database.entity.FutureActionGroupType
import kotlinx.coroutines.CoroutineScope

/**
 * Removes all locally stored future actions of the chat group.
 */
internal class ChatThreadHttpActionManagerClosure1x1 : suspend (CoroutineScope) -> Unit {

    /**
     * The scope parameter is unused; a null repository makes this a silent no-op rather than an
     * error.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        ChatThreadHttpActionManager.futureActionRepository()
            ?.removeByGroupType(FutureActionGroupType.Chat)
    }
}
