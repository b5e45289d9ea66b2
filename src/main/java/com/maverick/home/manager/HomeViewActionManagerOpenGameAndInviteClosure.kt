/*
 * Suspending callback that invites the captured user into whatever room the room service reports
 * as current.
 */
package com.maverick.home.manager

import com.maverick.base.modules.RoomModule
import com.maverick.common.room.manager.InviteInAppUserManager
import kotlinx.coroutines.CoroutineScope

internal class HomeViewActionManagerOpenGameAndInviteClosure(
        private val userIdWillInvited: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Needs a current room with a non-null roomId; otherwise !! throws a NullPointerException.
        InviteInAppUserManager.inviteInAppUser(userIdWillInvited, RoomModule.getService().currentRoom?.roomId!!)
    }
}
