/*
 * Error callback that passes the network error and the fixed value 3 to the manager's
 * dismissLoadingDialog.
 */
package com.maverick.home.hall.manager

import com.maverick.base.http.Errors

class HallViewActionManagerOnOpenGroupRoomClosure4(manager: HallViewActionManager) :
    Function1<Errors.NetworkError, Unit> {
    private val manager = manager
    override fun invoke(error: Errors.NetworkError) {
        manager.dismissLoadingDialog(error, 3)
    }
}
