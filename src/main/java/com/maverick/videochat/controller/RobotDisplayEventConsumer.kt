/*
 * Forwards every RoomDisplayEvent straight to the robot controller's onRoomDisplayModeChange, with
 * no filtering or state of its own.
 */
package com.maverick.videochat.controller

import com.maverick.base.modules.room.RoomDisplayEvent
import io.reactivex.functions.Consumer

class RobotDisplayEventConsumer(private val robotController: RobotVideoChatUiController): Consumer<RoomDisplayEvent> {
    override fun accept(t: RoomDisplayEvent) {
        robotController.onRoomDisplayModeChange(t)
    }
}
