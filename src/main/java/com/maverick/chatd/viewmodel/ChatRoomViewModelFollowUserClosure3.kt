/*
 * A suspending error handler that ignores the throwable it receives.
 */
package com.maverick.chatd.viewmodel

internal class ChatRoomViewModelFollowUserClosure3 : suspend (Throwable) -> Unit {
    override suspend fun invoke(it: Throwable) {
    }
}
