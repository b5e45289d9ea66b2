/*
 * Network-error callback that ignores the error details and shows a toast of the
 * common_connection_failed string, using the manager's context.
 */
package com.maverick.home.hall.manager

import com.maverick.base.http.Errors
import com.maverick.lobby.R
import toast.ToastHelper

class HallViewActionManagerOnJoinBotRoomClosure4(manager: HallViewActionManager) :
    Function1<Errors.NetworkError, Unit> {
    private val manager = manager
    override fun invoke(error: Errors.NetworkError) {
        ToastHelper.showToast(manager.context, manager.context.getString(R.string.common_connection_failed))
    }
}
