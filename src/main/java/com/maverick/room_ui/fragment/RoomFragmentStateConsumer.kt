/*
 * On each RoomStateEvent, mode 1 resets seat highlighting. Any other mode refreshes the highlight
 * for the event's seat.
 */
package com.maverick.room_ui.fragment

import app.event.RoomStateEvent

class RoomFragmentStateConsumer(val roomFragment: RoomFragment) :
    io.reactivex.functions.Consumer<RoomStateEvent> {
    override fun accept(event: RoomStateEvent) {
        if (roomFragment.roomManager.getRoomMode() == 1) {
            roomFragment.viewActionManager.asyncResetHighlight()
        } else {
            roomFragment.viewActionManager.asyncRefreshHighlight(event.seat)
        }
    }
}
