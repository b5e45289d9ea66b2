/*
 * On a room screenshot event, asks the view action manager to fetch screen shooters for its
 * current room id; the event's contents are not read.
 */
package com.maverick.room_ui.fragment

import io.reactivex.functions.Consumer
import app.lobby.event.RoomScreenshotEvent

class RoomStatusRefreshConsumer(private val fragment: RoomFragment) : Consumer<RoomScreenshotEvent> {
    override fun accept(t: RoomScreenshotEvent) {
        val viewActionManager = fragment.viewActionManager
        viewActionManager.fetchScreenShooters(viewActionManager.roomManager.roomId)
    }
}
