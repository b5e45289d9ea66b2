/*
 * Polls every 300 ms until the user is in an active room other than currentRoomId. It then starts
 * either a SIP call or an in-app call invite to userPB through the manager, and stops. There is no
 * timeout, so the loop ends only on that switch or on cancellation.
 */
package com.maverick.home.manager

import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class HomeViewActionManagerCreateMiniRoomClosure(
    private val currentRoomId: String,
    private val isSipCall: Boolean,
    private val manager: HomeViewActionManager,
    private val userPB: LobbyProto.UserPB
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
     // poll until the room switch has happened
     while(true){
        if(RoomModule.getService().isInActiveRoom() && currentRoomId != RoomModule.getService().getCurrentRoomId()){
            if (RoomModule.getService().isInActiveRoom()) {
                // isSipCall picks the phone-number call over the in-app invite.
                if (isSipCall) {
                    manager.callUserOutLobby(userPB)
                } else {
                    manager.inviteCallUser(userPB)
                }
            }
            break;
        }
        // delay suspends the loop, so cancelling the scope ends the polling here.
        delay(300);
    }
    }
}
