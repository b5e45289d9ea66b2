/*
 * Runs when a room join fails: it only logs a debug line under the controller's tag and does not
 * read the network error.
 */
package com.maverick.chat.controller

import com.maverick.base.http.Errors
import com.maverick.base.util.Logger

class ChatGroupRoomsEntryControllerInitViewsClosure1x2x1x1x2(
    private val controller: ChatGroupRoomsEntryController
) : (Errors.NetworkError) -> Unit {
    override fun invoke(it: Errors.NetworkError) {
        Logger.d(ChatGroupRoomsEntryController.TAG, "onJoinFailed() called")
    }
}
