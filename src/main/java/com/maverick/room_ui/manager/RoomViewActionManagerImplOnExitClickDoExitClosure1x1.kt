/*
 * Starts leaving the room. The leave icon's visibility acts as a guard, the icon is swapped for a
 * spinner, the automatic room photo info is attached to the config, and leaveRoom is called with
 * the success and error callbacks.
 */
package com.maverick.room_ui.manager

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope

internal class RoomViewActionManagerImplOnExitClickDoExitClosure1x1(
    private val manager: RoomViewActionManagerImpl,
    private val config: LeaveRoomConfig
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // fragmentView must be non-null here, or the !! throws.
        val imageLeaveRoom = manager.fragmentView!!.findViewById<View>(R.id.imageLeaveRoom)
        // The icon stays hidden while a leave request is pending, so repeat taps return here until
        // the error callback shows it again.
        if (!imageLeaveRoom.isVisible) {
            return
        }
        manager.fragmentView?.findViewById<ImageView>(R.id.imageLeaveRoom)?.setVisible(false)
        manager.fragmentView?.findViewById<ProgressBar>(R.id.viewLeaveRoomProgress)?.setVisible(true)
        // This is set before leaveRoom so that the photo info travels with the same config object.
        config.roomPhotoInfo = manager.roomPhotoController?.getAutoTriggeredRoomPhotoInfo()
        manager.roomManager.leaveRoom(
            config, onSuccess = ExitRoomSuccessCallback(manager), onFailed = ExitRoomErrorCallback(manager)
        )
    }
}
