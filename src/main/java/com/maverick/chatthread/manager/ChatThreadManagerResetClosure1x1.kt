/*
 * Coroutine body for reset that calls clearAllChats on the chat DAO of ChatThreadManager's
 * database.
 */
package com.maverick.chatthread.manager

import kotlinx.coroutines.CoroutineScope

internal class ChatThreadManagerResetClosure1x1 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ChatThreadManager.getDatabase().chatDao().clearAllChats()
    }
}
