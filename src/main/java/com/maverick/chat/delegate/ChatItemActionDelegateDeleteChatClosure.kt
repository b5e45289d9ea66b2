/*
 * Suspend function object that deletes the given chat thread through ChatThreadManager.deleteChat2
 * when invoked. It can be passed wherever a suspend (CoroutineScope) -> Unit block is expected.
 */
package com.maverick.chat.delegate

import com.maverick.base.manager.chat.ChatThread
import com.maverick.base.manager.chat.ChatThreadManager
import kotlinx.coroutines.CoroutineScope

class ChatItemActionDelegateDeleteChatClosure(
    private val chatThread: ChatThread,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ChatThreadManager.deleteChat2(chatThread)
    }
}
