package com.maverick.room_ui.manager

import com.maverick.common.room.data.room_elements.Seat

internal class RoomViewActionManagerImplOnFollowClickClosure(
    private val seat: Seat,
    private val manager: RoomViewActionManagerImpl
) : Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        // The callback's result is ignored; the captured seat is redrawn with its new follow
        // state.
        manager.roomManager.refreshSeat(this.seat)
    }
}
