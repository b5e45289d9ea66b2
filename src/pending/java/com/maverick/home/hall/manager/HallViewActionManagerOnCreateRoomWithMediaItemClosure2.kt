/*
 * A callback that forwards to manager.onWhenNotInAnyRoom and holds no other state.
 */
package com.maverick.home.hall.manager

class HallViewActionManagerOnCreateRoomWithMediaItemClosure2(
    private val receiver: HallViewActionManager
) : () -> Unit {

    override fun invoke() {
        receiver.onWhenNotInAnyRoom()
    }
}
