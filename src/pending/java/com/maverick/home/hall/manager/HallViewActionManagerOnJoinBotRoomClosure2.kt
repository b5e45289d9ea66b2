/*
 * A callback that delegates to manager.onWhenNotInAnyRoom and keeps no other state.
 */
package com.maverick.home.hall.manager

class HallViewActionManagerOnJoinBotRoomClosure2(
    private val receiver: HallViewActionManager
) : () -> Unit {

    override fun invoke() {
        receiver.onWhenNotInAnyRoom()
    }
}
