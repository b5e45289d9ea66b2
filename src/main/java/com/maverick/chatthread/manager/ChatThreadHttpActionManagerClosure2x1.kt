/*
 * Suspend block that has the future action repository, when one exists, trigger the Chat group of
 * stored future actions.
 */
package com.maverick.chatthread.manager

import com.maverick.base.database.entity.FutureActionGroupType
import kotlinx.coroutines.CoroutineScope

internal class ChatThreadHttpActionManagerClosure2x1 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChatThreadHttpActionManager.getFutureActionRepository()?.triggerFutureActionGroup(FutureActionGroupType.Chat)
    }
}
