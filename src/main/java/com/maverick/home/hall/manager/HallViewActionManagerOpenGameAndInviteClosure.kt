/*
 * Suspend function object that, when run in a coroutine, invites the user id given at construction
 * into the room service's current room.
 */
package com.maverick.home.hall.manager

import com.maverick.base.modules.RoomModule
import com.maverick.common.room.manager.InviteInAppUserManager
import kotlinx.coroutines.CoroutineScope

class HallViewActionManagerOpenGameAndInviteClosure(userIdWillInvited: String) : suspend (CoroutineScope) -> Unit {

    private val userIdWillInvited = userIdWillInvited

    override suspend operator fun invoke(scope: CoroutineScope) {
        // If currentRoom is null, the !! throws before inviteInAppUser runs.
        InviteInAppUserManager.inviteInAppUser(
            userIdWillInvited,
            RoomModule.getService().currentRoom?.roomId!!
        )
    }
}
