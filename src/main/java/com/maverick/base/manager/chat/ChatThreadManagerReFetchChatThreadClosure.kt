/*
 * Asks ChatThreadManager for chat threads online with an empty id, the same call the refresh path
 * uses for a full fetch.
 */
package com.maverick.base.manager.chat

import kotlinx.coroutines.CoroutineScope

class ChatThreadManagerReFetchChatThreadClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ChatThreadManager.getChatThreadOnline("")
    }
}
