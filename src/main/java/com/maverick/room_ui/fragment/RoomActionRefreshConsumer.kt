/*
 * Answers each RoomRefreshEvent by calling onSoundCloudStart on the room's view action manager,
 * ignoring the event's contents.
 */
package com.maverick.room_ui.fragment

import app.event.RoomRefreshEvent

class RoomActionRefreshConsumer(val roomFragment: RoomFragment) : io.reactivex.functions.Consumer<RoomRefreshEvent> {
    override fun accept(roomRefreshEvent: RoomRefreshEvent) {
        roomFragment.viewActionManager.onSoundCloudStart()
    }
}
