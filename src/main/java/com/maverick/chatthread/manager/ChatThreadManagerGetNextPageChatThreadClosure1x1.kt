/*
 * Coroutine body that asks ChatThreadManager for chat threads online, starting from the server
 * message ID passed in.
 */
package com.maverick.chatthread.manager

import kotlinx.coroutines.CoroutineScope

internal class ChatThreadManagerGetNextPageChatThreadClosure1x1(
    private val serverMessageId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ChatThreadManager.getChatThreadOnline(serverMessageId)
    }
}
