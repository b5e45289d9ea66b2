/*
 * A suspending error handler that prints the throwable's stack trace.
 */
package com.maverick.chatd.viewmodel

internal class ChatRoomViewModelUpdateChatClosure2 : suspend (Throwable) -> Unit {

    override suspend fun invoke(err: Throwable) {
        err.printStackTrace()
    }
}
