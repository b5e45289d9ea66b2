package com.maverick.room.delegate

import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.data.room_elements.Seat

/**
 * Tracks which seats carry video, and runs the camera actions of a seat menu.
 */
interface SeatVideoController {
    fun hasVideoSeats(): Boolean
    fun isLocalUserInVideoChat(): Boolean
    fun addVideoSeat(seat: Seat)
    fun removeVideoSeat(seat: Seat)
    fun updateVideoSeat(seat: Seat)

    /** Opens the menu of a seat that is not in video chat. */
    fun showSeatDialog(seat: Seat)

    /** Switches this user's camera between front and back. */
    fun flipCamera()

    /** This user holds a seat in the room and the voice engine exists, so video can start now. */
    fun isRtcChannelReady(): Boolean

    /** Turns this user's camera on in the room. */
    fun startVideoChat(publicVideo: Boolean, needToBroadcastStartVideoStatus: Boolean, needToCaptureLocalVideo: Boolean)

    /** Turns this user's camera off (videoState false). */
    fun broadcastMyVideoSeatInfoChanged(videoState: Boolean, needToCloseMyVideo: Boolean)

    /** Shows another user's video on their seat. */
    fun startUserVideo(user: LobbyProto.UserPB, publicVideo: Boolean, needSendBroadcastMessage: Boolean)

    /** Stops showing another user's video on their seat. */
    fun stopUserVideo(user: LobbyProto.UserPB, lastConfirmed: Boolean, broadcast: Boolean)
}
