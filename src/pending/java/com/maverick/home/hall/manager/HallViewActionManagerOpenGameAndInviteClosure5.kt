/*
 * Error callback that forwards the network error and the roomLockType captured at construction to
 * dismissLoadingDialog, unlike the group-room error callback, which passes a fixed 3.
 */
package com.maverick.home.hall.manager

import com.maverick.base.http.Errors

class HallViewActionManagerOpenGameAndInviteClosure5(
    manager: HallViewActionManager,
    roomLockType: Int
) : Function1<Errors.NetworkError, Unit> {
    private val manager = manager
    private val roomLockType = roomLockType
    override fun invoke(error: Errors.NetworkError) {
        manager.dismissLoadingDialog(error, roomLockType)
    }
}
