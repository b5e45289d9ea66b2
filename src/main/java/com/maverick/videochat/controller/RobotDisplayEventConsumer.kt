package com.maverick.videochat.controller

import com.maverick.base.modules.room.RoomDisplayEvent
import io.reactivex.functions.Consumer as e_2

/**
 * Forwards every room display event to the robot controller without filtering.
 */
class RobotDisplayEventConsumer(private val robotController: RobotVideoChatUiController): e_2<RoomDisplayEvent> {
    override fun accept(t: RoomDisplayEvent) {
        robotController.onRoomDisplayModeChange(t)
    }
}
