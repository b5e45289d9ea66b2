package com.maverick.room_ui.ext

import app.lobby.event.JoinRoomSuccessEvent
import com.maverick.room_ui.fragment.RoomSummaryFragment
import io.reactivex.functions.Consumer

/**
 * Navigates up from the summary screen when a [JoinRoomSuccessEvent] arrives.
 */
class SummaryBindsConsumer(
    private val summaryFragment: RoomSummaryFragment
) : Consumer<JoinRoomSuccessEvent> {
    /**
     * Leaves the summary screen once the join has succeeded.
     */
    override fun accept(t: JoinRoomSuccessEvent) {
        summaryFragment.navigateUp()
    }
}
