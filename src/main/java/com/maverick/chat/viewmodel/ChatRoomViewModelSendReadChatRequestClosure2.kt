/*
 * Error handler that prints the failure's stack trace and swallows it.
 */
package com.maverick.chat.viewmodel

class ChatRoomViewModelSendReadChatRequestClosure2 : suspend (Throwable) -> Unit {
    override suspend fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
