package com.maverick.room_ui.delegate

import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.room.delegate.SeatVideoController
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate

/**
 * Every seat callback vibrates first, even when no video seats are shown and nothing else happens.
 */
class VideoChatSeatDelegate(val roomManager: RoomManagerImpl) : SeatVideoController {

    override fun isLocalUserInVideoChat(): Boolean {
        return roomManager.isInVideoChat()
    }

    override fun hasVideoSeats(): Boolean {
        return roomManager.isPublicVideoShown()
    }

    override fun addVideoSeat(seat: Seat) {
        vibrate()
        if (hasVideoSeats()) {
            getRoomActionManager()?.getVideoChatUiController()?.apply {
                // The camera is switched only when a canvas already exists for this seat.
                findVideoCanvas(seat)?.run {
                    LogUtil.debugWithTag("VideoChatUiController", "switchCamera")
                    videoChatDelegate.switchCamera(this)
                }
            }
        }
    }

    override fun removeVideoSeat(seat: Seat) {
        vibrate()
        if (hasVideoSeats()) {
            getRoomActionManager()?.onVideoChatStop()
        }
    }

    override fun updateVideoSeat(seat: Seat) {
        vibrate()
        if (hasVideoSeats()) {
            // An updated seat triggers the YouTube-start handler on the UI manager.
            getRoomActionManager()?.onYouTubeStart()
        }
    }

    fun getRoomActionManager(): RoomUiDelegate? {
        return roomManager.getRoomViewManager()
    }


}
