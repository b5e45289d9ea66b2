/*
 * Failure callback that just prints the thrown error's stack trace.
 */
package com.maverick.chat.controller

class ProFileActivityChatListControllerFetchOldProfileChatsOnlineClosure2 : suspend (Throwable) -> Unit {

    override suspend fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
