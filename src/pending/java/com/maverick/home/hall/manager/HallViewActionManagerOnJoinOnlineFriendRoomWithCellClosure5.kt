/*
 * Error callback that discards the network error and calls handleTopSlideView(false) on the
 * manager.
 */
package com.maverick.home.hall.manager

import com.maverick.base.http.Errors

class HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure5(manager: HallViewActionManager) : Function1<Errors.NetworkError,Unit> {
    private val manager = manager
    override fun invoke(it: Errors.NetworkError) {
        manager.handleTopSlideView(false)
    }
}
