package com.maverick.room_ui.fragment

import app.lobby.event.RoomScreenshotEvent
import jf.g_2

class RoomMinimizedPredicate(private val fragment: RoomFragment) : g_2<RoomScreenshotEvent> {

    /**
     * Screenshot events pass only while the room is not minimized.
     */
    override fun test(value: RoomScreenshotEvent) = with(fragment) {
        !roomManager.isRoomMinimized()
    }
}
