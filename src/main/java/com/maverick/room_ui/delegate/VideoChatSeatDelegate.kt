/*
 * Links seat video events to the room UI manager read from roomManager.roomViewManager. When that
 * manager is null, each action becomes a no-op. The handlers for adding, removing and updating a
 * seat always vibrate, then act only while public video is shown. Remote video start and stop look
 * up the user's seat and pass its rtcUid, as an Int, to the video chat UI controller.
 */
package com.maverick.room_ui.delegate

import com.maverick.base.proto.LobbyProto
import com.maverick.agora.AgoraRtcService
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.room.delegate.SeatVideoController
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate

class VideoChatSeatDelegate(val roomManager: RoomManagerImpl) : SeatVideoController {

    override fun isLocalUserInVideoChat(): Boolean {
        return roomManager.isInVideoChat()
    }

    override fun hasVideoSeats(): Boolean {
        return roomManager.isPublicVideoShown()
    }

    override fun addVideoSeat(seat: Seat) {
        // The vibration happens even when no public video is shown.
        vibrate()
        if (hasVideoSeats()) {
            getRoomActionManager()?.getVideoChatUiController()?.apply {
                findVideoCanvas(seat)?.run {
                    LogUtil.debugWithTag("VideoChatUiController", "switchCamera")
                    // Adding a seat switches the camera for that seat's canvas; a seat with no
                    // canvas is skipped.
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
            getRoomActionManager()?.onYouTubeStart()
        }
    }

    override fun showSeatDialog(seat: Seat) {
        getRoomActionManager()?.onSeatClick(seat)
    }

    /**
     * Works only while this user's seat shows a video canvas.
     */
    override fun flipCamera() {
        // Without a seat of one's own there is no canvas, so nothing happens.
        val mySeat = roomManager.mySeat ?: return
        getRoomActionManager()?.getVideoChatUiController()?.apply {
            findVideoCanvas(mySeat)?.let { videoChatDelegate.switchCamera(it) }
        }
    }

    override fun isRtcChannelReady(): Boolean =
        roomManager.hasUserJoinedRoom && AgoraRtcService.rtcEngine != null

    /**
     * Goes through the room's camera start (camera permission, the public-video checks of a
     * public room and the room chat notice), which captures and announces the video; nothing
     * happens when no capture is asked for.
     */
    override fun startVideoChat(
        publicVideo: Boolean,
        needToBroadcastStartVideoStatus: Boolean,
        needToCaptureLocalVideo: Boolean
    ) {
        if (needToCaptureLocalVideo) {
            getRoomActionManager()?.onTurnOnVideoChat()
        }
    }

    override fun broadcastMyVideoSeatInfoChanged(videoState: Boolean, needToCloseMyVideo: Boolean) {
        // Video stops only when it is switched off and closing this user's video is also asked
        // for; for example, (false, false) or (true, true) does nothing.
        if (!videoState && needToCloseMyVideo) {
            getRoomActionManager()?.onVideoChatStop()
        }
    }

    override fun startUserVideo(user: LobbyProto.UserPB, publicVideo: Boolean, needSendBroadcastMessage: Boolean) {
        // A user with no seat in the room is ignored, so no remote video starts for them.
        val seat = roomManager.getSeatByUserId2(user.uid) ?: return
        getRoomActionManager()?.getVideoChatUiController()?.startRemoteVideoChat(seat.rtcUid.toInt())
    }

    override fun stopUserVideo(user: LobbyProto.UserPB, lastConfirmed: Boolean, broadcast: Boolean) {
        // As with starting, a user with no seat is ignored and nothing is stopped.
        val seat = roomManager.getSeatByUserId2(user.uid) ?: return
        getRoomActionManager()?.getVideoChatUiController()?.stopRemoteVideoChat(seat.rtcUid.toInt())
    }

    /**
     * Read again on every call, so a view manager that is set or cleared later is picked up.
     */
    fun getRoomActionManager(): RoomUiDelegate? {
        return roomManager.roomViewManager
    }


}
