/*
 * A coroutine body that asks the invite manager to invite in-app users for the current user and
 * room.
 */
package com.maverick.room_ui.delegate

import com.maverick.common.room.manager.InviteInAppUserManager
import com.maverick.room.ext.getUserId
import com.maverick.room_ui.fragment.RoomFragment
import kotlinx.coroutines.CoroutineScope

internal class RoomEventDelegateOnJoinChannelResultClosure1x1(
    private val fragment: RoomFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both ids are read when the coroutine runs, so they reflect the room manager's state at
        // that moment.
        val userId = fragment.getUserId()
        val roomId = fragment.roomManager.roomId
        InviteInAppUserManager.inviteInAppUser(userId, roomId)
    }
}
