/*
 * Coroutine body that waits until an active room other than currentRoomId is entered, checking
 * every 300 ms. If a room is still active, it calls manager.callUserOutLobby when isSipCall is set
 * and manager.inviteCallUser otherwise.
 */
package com.maverick.home.hall.manager

import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class HallViewActionManagerCreateMiniRoomClosure(
    private val currentRoomId: String,
    private val isSipCall: Boolean,
    private val manager: HallViewActionManager,
    private val userPB: LobbyProto.UserPB
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Wait until a room other than the current one is active.
        while (true) {
            // There is no timeout: the loop ends only when this condition holds or the coroutine
            // is cancelled.
            if (RoomModule.service.isInActiveRoom() && currentRoomId != RoomModule.service.getCurrentRoomId()) {
                break
            }
            // delay suspends the coroutine, so cancelling the scope also stops this wait.
            delay(300)
        }
        if (RoomModule.service.isInActiveRoom()) {
            if (isSipCall) {
                manager.callUserOutLobby(userPB)
            } else {
                manager.inviteCallUser(userPB)
            }
        }
    }
}
