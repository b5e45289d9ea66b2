/*
 * A suspend block that waits withDelay milliseconds and then deletes the given thread through
 * ChatThreadManager.
 */
package com.maverick.chatthread.viewmodel

import com.maverick.base.manager.chat.ChatThread
import com.maverick.chatthread.manager.ChatThreadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChatThreadViewModelRemoveThreadClosure(
    val withDelay: Long,
    val chatThread: ChatThread
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A zero or negative delay returns at once, so the deletion then runs without waiting.
        delay(withDelay)
        ChatThreadManager.deleteChat(chatThread)
    }
}
