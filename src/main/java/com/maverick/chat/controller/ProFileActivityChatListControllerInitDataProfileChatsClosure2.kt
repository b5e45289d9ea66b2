/*
 * Suspending error handler that just prints the throwable's stack trace.
 */
package com.maverick.chat.controller

class ProFileActivityChatListControllerInitDataProfileChatsClosure2 : suspend (Throwable) -> Unit {
    override suspend fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}
