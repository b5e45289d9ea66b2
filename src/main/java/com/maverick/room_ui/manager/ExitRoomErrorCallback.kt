/*
 * Handles a failed leave-room request: it shows the leave icon again and hides the spinner that
 * the exit closure turned on, then reports the failure and shows a connection-failed toast.
 */
package com.maverick.room_ui.manager

import android.widget.ImageView
import android.widget.ProgressBar
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.common.GeneralConnectionFailed
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.lobby.R
import toast.ToastUtils

internal class ExitRoomErrorCallback(private val manager: RoomViewActionManagerImpl) :
    Function1<Errors.NetworkError, Unit> {

    override fun invoke(networkError: Errors.NetworkError) {
        // Both view lookups accept a null fragment view, so a detached fragment just skips the
        // reset.
        manager.fragmentView?.findViewById<ImageView>(R.id.imageLeaveRoom)?.setVisible(true)
        manager.fragmentView?.findViewById<ProgressBar>(R.id.viewLeaveRoomProgress)?.setVisible(false)
        // The analytics report and the toast run only while a host activity is attached.
        manager.hostActivity?.let { activityWrapper ->
            OthersAmp.generalConnectionFailReport2(
                GeneralConnectionFailed.LeaveRoomFailed.value, "LeaveRoomFailed"
            )
            ToastUtils.showToast(
                activityWrapper,
                activityWrapper.getString(R.string.common_connection_failed)
            )
        }
    }
}
