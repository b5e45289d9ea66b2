/*
 * Suspending error callback that only prints the given throwable's stack trace.
 */
package com.maverick.chat.controller

class ProFileActivityChatListControllerFetchToRightProfileChatOnlineInitClosure2 : suspend (Throwable) -> Unit {
    override suspend fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}
