/*
 * Invalidates room resources through the room manager and then leaves the room using the
 * navigateUp function passed in. The same function is given as both the action and the failure
 * callback, so either outcome reported by invalidResource triggers the same navigation.
 */
package com.maverick.room.ext

import com.maverick.room.manager.RoomViewActionManager
import kotlinx.coroutines.CoroutineScope

class RoomViewActionManagerExtNavigateUpIfRoomInvalidClosure(
    private val manager: RoomViewActionManager,
    private val navigateUp: () -> Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.roomManager.invalidResource(
            action = {
                navigateUp()
            }, failure = {
                navigateUp()
            }
        )
    }
}
