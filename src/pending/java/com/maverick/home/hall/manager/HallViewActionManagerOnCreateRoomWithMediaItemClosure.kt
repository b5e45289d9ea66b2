/*
 * A callback that forwards to manager.onCreateRoomWithRejoinConfirmed and holds no other state.
 */
package com.maverick.home.hall.manager

class HallViewActionManagerOnCreateRoomWithMediaItemClosure(
    private val receiver: HallViewActionManager
) : () -> Unit {

    override fun invoke() {
        receiver.onCreateRoomWithRejoinConfirmed()
    }
}
