/*
 * Leaves the room when this client has been taken over. It asks the room manager to invalidate
 * room resources, passing false, and navigates up in the tracked activity's room host from the
 * failure callback.
 */
package com.maverick.room.ext

import androidx.navigation.findNavController
import com.maverick.lobby.R
import com.maverick.room.manager.RoomViewActionManager
import kotlinx.coroutines.CoroutineScope
import navigation.TopFragmentTracker

class RoomViewActionManagerExtLeaveRoomWhenCurrentClientTakenOverClosure(
    private val manager: RoomViewActionManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only a failure callback is supplied here, unlike the navigate-up-if-invalid closure,
        // which also passes a success action.
        manager.roomManager.invalidResource(
            false,
            failure = {
                TopFragmentTracker.activity.findNavController(R.id.navHostForRoom)
                    .navigateUp()
            }
        )
    }
}
