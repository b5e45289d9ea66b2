/*
 * Callback that takes no arguments and calls handleTopSlideView(false) on the stored manager.
 */
package com.maverick.home.hall.manager

class HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure3(manager: HallViewActionManager) :
    Function0<Unit> {
    private val manager = manager
    override fun invoke() {
        manager.handleTopSlideView(false)
    }
}
