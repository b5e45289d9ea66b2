/*
 * Starts an in-app call invite to userId with five callbacks. The first posts the call and an
 * unable-call notice on RxBus and reports analytics. The second and third both fall back to
 * opening the game with an invite. The fourth is empty, and the fifth reads the error message.
 */
package com.maverick.home.manager

import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.common.room.manager.InviteUseCallManager
import kotlinx.coroutines.CoroutineScope
import app.mapper.ProtoMapper

class HomeViewActionManagerInviteCallUserClosure(
    private val userId: String,
    private val userPB: LobbyProto.UserPB,
    private val manager: HomeViewActionManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    InviteUseCallManager.inviteInAppUserCall(userId, {
        RxBus.getInstance().post(UserToCall(userPB))
        // The unable-call notice is posted only when the callback's value carries a user.
        it.user?.let {
            val userWithFlag = ProtoMapper.toUserWithFlag(it)
            RxBus.getInstance().post(UnableCallNotifyEvent(userWithFlag))

        }
        ShareAmp.reportInviteToRoomInApp(userPB.uid, "Call", "homepage")
    }, {
        manager.openGameAndInvite(userId)
    }, {
        manager.openGameAndInvite(userId)
    }, {

    }, {
        it.message
    })
    }
}
