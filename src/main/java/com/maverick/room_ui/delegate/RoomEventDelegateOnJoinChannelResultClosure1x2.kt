/*
 * Waits 2000 ms after a channel join, then refreshes the microphone state on the main dispatcher.
 */
package com.maverick.room_ui.delegate

import com.maverick.room_ui.fragment.RoomFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class RoomEventDelegateOnJoinChannelResultClosure1x2(
    private val fragment: RoomFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the scope is cancelled during this wait, the microphone update is skipped.
        delay(2000L)
        // The update runs on Main no matter which dispatcher ran the wait.
        withContext(Dispatchers.Main) {
            fragment.roomManager.updateMicState()
        }
    }
}
