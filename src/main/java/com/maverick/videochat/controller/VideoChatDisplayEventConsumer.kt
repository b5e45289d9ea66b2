/*
 * Forwards every RoomDisplayEvent to the video chat controller's onRoomDisplayModeChange, with no
 * filtering or state of its own.
 */
package com.maverick.videochat.controller

import com.maverick.base.modules.room.RoomDisplayEvent
import io.reactivex.functions.Consumer

class VideoChatDisplayEventConsumer(private val videoChatController: VideoChatUiController) : Consumer<RoomDisplayEvent> {
    override fun accept(t: RoomDisplayEvent) {
        videoChatController.onRoomDisplayModeChange(t)
    }
}
