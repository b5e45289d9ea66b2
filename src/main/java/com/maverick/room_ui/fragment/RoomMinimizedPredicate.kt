/*
 * Lets room screenshot events through only while the room isn't minimized, reading that state at
 * each event.
 */
package com.maverick.room_ui.fragment

import app.lobby.event.RoomScreenshotEvent
import io.reactivex.functions.Predicate

class RoomMinimizedPredicate(private val fragment: RoomFragment) : Predicate<RoomScreenshotEvent> {

    override fun test(value: RoomScreenshotEvent) = with(fragment) {
        !roomManager.isRoomMinimized()
    }
}
