package com.maverick.room.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits three seconds, then populates the room elements in the given scope.
 */
internal class RoomBasicActionsDelegatePrePopulateRoomElementsClosure2(
    private val delegate: RoomBasicActionsDelegate
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Fixed wait of 3000 ms; cancelling the scope during the wait skips population entirely.
        delay(3000)

        // Population runs in the scope passed in, so it shares that scope's lifetime and
        // cancellation.
        delegate.populateRoomElements(scope)
    }
}
