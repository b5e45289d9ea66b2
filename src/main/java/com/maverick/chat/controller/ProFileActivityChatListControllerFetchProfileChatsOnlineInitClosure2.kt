/*
 * Error handler for a suspend call; it only prints the throwable's stack trace.
 */
package com.maverick.chat.controller

class ProFileActivityChatListControllerFetchProfileChatsOnlineInitClosure2 : suspend (Throwable) -> Unit {

    override suspend fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
