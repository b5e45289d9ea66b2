/*
 * A suspending error handler that only prints the throwable's stack trace.
 */
package com.maverick.chatd.viewmodel

internal class ChatRoomViewModelUpdateAllChatAsReadClosure2 : suspend (Throwable) -> Unit {
    override suspend fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
