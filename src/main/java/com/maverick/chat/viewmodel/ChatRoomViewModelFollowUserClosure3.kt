/*
 * Suspend error callback that discards each Throwable it receives.
 */
package com.maverick.chat.viewmodel

class ChatRoomViewModelFollowUserClosure3 : suspend (Throwable) -> Unit {
    // Errors are ignored
    override suspend fun invoke(error: Throwable) {}
}
