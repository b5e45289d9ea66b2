/*
 * Coroutine body that asks the invite manager to invite users, passing the fragment's user id and
 * the room manager's current room id.
 */
package com.maverick.room.ext

import com.maverick.common.room.manager.InviteInAppUserManager
import com.maverick.room.fragment.GameRoomFragment
import kotlinx.coroutines.CoroutineScope

class RoomFragmentExtJoinChannelOnJoinChannelResultClosure1x1x1(
    val fragment: GameRoomFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        InviteInAppUserManager.inviteUsers(fragment.getUserId(), fragment.getRoomManager6().getRoomId())
    }
}
