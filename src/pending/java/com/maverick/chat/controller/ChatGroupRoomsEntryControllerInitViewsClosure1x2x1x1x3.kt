/*
 * Runs when joining is cancelled during the rejoin check; its only action is a debug log.
 */
package com.maverick.chat.controller

import com.maverick.base.util.Logger

class ChatGroupRoomsEntryControllerInitViewsClosure1x2x1x1x3(
    private val controller: ChatGroupRoomsEntryController
) : () -> Unit {
    override fun invoke() {
        Logger.d(ChatGroupRoomsEntryController.TAG, "onJoinRoomWithRejoinCanceled() called")
    }
}
