/*
 * A callback that delegates to manager.onCreateRoomWithRejoinConfirmed and keeps no other state.
 */
package com.maverick.home.hall.manager

class HallViewActionManagerOnJoinBotRoomClosure(
    private val receiver: HallViewActionManager
) : () -> Unit {

    override fun invoke() {
        receiver.onCreateRoomWithRejoinConfirmed()
    }
}
