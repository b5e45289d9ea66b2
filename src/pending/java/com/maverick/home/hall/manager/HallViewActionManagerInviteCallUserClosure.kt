/*
 * Coroutine body that asks InviteUseCallManager to start an in-app call to userId. It passes five
 * callbacks, and InviteUseCallManager decides their roles. The second and third callbacks both
 * fall back to manager.openGameAndInvite(userId). The fourth does nothing, and the fifth returns
 * its argument's message.
 */
package com.maverick.home.hall.manager

import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.room.manager.InviteUseCallManager
import kotlinx.coroutines.CoroutineScope
import mapper.BadgeMapper

class HallViewActionManagerInviteCallUserClosure(
    private val userId: String,
    private val userPB: LobbyProto.UserPB,
    private val manager: HallViewActionManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        InviteUseCallManager.inviteInAppUserCall(
            userId,
            {
                // The first callback minimizes the room, then sends UserToCall for userPB.
                RxBus.get().send(RoomMinimizeEvent(true))
                RxBus.get().send(UserToCall(userPB))
                // An UnableCallNotifyEvent is sent only when the callback's argument has a
                // non-null user, mapped through BadgeMapper.
                if (it.user != null) {
                    RxBus.get().send(
                        UnableCallNotifyEvent(
                            BadgeMapper.toUser(it.user)
                        )
                    )
                }
            },
            { manager.openGameAndInvite(userId) },
            { manager.openGameAndInvite(userId) },
            { },
            { it.message }
        )
    }
}
