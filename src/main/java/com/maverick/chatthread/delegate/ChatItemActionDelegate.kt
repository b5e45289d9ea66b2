/*
 * Runs pin, unpin and delete actions on a chat thread. Each one launches a coroutine from
 * rxJavaScope() and passes the thread and both callbacks to ChatThreadManager unchanged. The
 * methods return before the work finishes, and results arrive only through onSuccess or onFailed.
 */
package com.maverick.chatthread.delegate

import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.manager.chat.ChatThread
import com.maverick.chatthread.manager.ChatThreadManager
import kotlinx.coroutines.launch

class ChatItemActionDelegate {

    fun unpinChat(
        chatThread: ChatThread,
        onSuccess: () -> Unit,
        onFailed: (e: Throwable) -> Unit
    ) {
        // launch returns at once, so the unpin may still be running when unpinChat returns.
        rxJavaScope().launch {
            ChatThreadManager.clearPin(
                chatThread,
                onSuccess,
                onFailed
            )
        }
    }

    fun deleteChat(
        chatThread: ChatThread,
        onSuccess: () -> Unit,
        onFailed: (e: Throwable) -> Unit
    ) {
        // The thread that runs the callbacks depends on rxJavaScope and ChatThreadManager, not on
        // the caller.
        rxJavaScope().launch {
            ChatThreadManager.deleteChat(
                chatThread,
                onSuccess,
                onFailed
            )
        }
    }

    fun pinChat(
        chatThread: ChatThread,
        onSuccess: () -> Unit,
        onFailed: (e: Throwable) -> Unit
    ) {
        rxJavaScope().launch {
            ChatThreadManager.pinChat(
                chatThread,
                onSuccess,
                onFailed
            )
        }
    }
}
