package com.maverick.room_ui.delegate

import com.maverick.base.modules.room.LeaveRoomConfig

internal class RoomEventDelegateOnRoomDismissClosure1x1(
    private val delegate: RoomEventDelegate,
    private val config: LeaveRoomConfig
) : (LeaveRoomConfig) -> Unit {
    /**
     * Once the room is left, the summary page is shown for the config captured at construction
     * (the one carrying the room photo info), not the one passed in.
     */
    override fun invoke(it: LeaveRoomConfig) {
        delegate.viewActionManager.showSummaryPage(config)
    }
}
