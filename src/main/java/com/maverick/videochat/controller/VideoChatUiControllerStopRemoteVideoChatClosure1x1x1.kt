/*
 * Marks the seat's video chat Stopped. A focused seat is kept and refreshed through
 * updateSeatState with false, while an unfocused seat is handed to releaseSeat instead.
 */
package com.maverick.videochat.controller

import com.maverick.common.room.data.room_elements.Seat

internal class VideoChatUiControllerStopRemoteVideoChatClosure1x1x1(
    private val seat: Seat,
    private val controller: VideoChatUiController
) : () -> Unit {
    override fun invoke() {
        if (seat.isVideoChatFocused) {
            seat.videoChatState = Seat.VideoChatState.Stopped
            controller.roomBasicActions.updateSeatState(seat, false)
        } else {
            seat.videoChatState = Seat.VideoChatState.Stopped
            controller.roomBasicActions.releaseSeat(seat)
        }
    }
}
