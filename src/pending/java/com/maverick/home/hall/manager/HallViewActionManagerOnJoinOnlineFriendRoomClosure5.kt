/*
 * Network-error callback that ignores the error and calls handleTopSlideView(false), the same call
 * that the no-argument and room callbacks make.
 */
package com.maverick.home.hall.manager

import com.maverick.base.http.Errors

class HallViewActionManagerOnJoinOnlineFriendRoomClosure5(manager: HallViewActionManager) :
    Function1<Errors.NetworkError, Unit> {
    private val manager = manager
    override fun invoke(error: Errors.NetworkError) {
        manager.handleTopSlideView(false)
    }
}
