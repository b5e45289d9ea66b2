/*
 * Handles a failed exit request by showing a connection-failed toast and ignores the error's
 * details.
 */
package com.maverick.room.manager

import com.maverick.base.http.Errors
import com.maverick.lobby.R
import toast.ToastHelper

class RoomViewActionManagerOnExitClickedClosure1x2(private val manager: RoomViewActionManager) : Function1<Errors.NetworkError, Unit> {
    override fun invoke(it: Errors.NetworkError) {
        val activity = manager.activity
        // No toast is shown once the manager has no activity.
        if (activity != null) {
            ToastHelper.show(
                activity,
                activity.getString(R.string.common_connection_failed)
            )
        }
    }
}
