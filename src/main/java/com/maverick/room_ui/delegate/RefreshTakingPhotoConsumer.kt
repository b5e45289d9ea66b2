/*
 * Rx consumer that passes each taking-photo refresh event to the room tip container's countdown
 * update.
 */
package com.maverick.room_ui.delegate

import com.maverick.base.event.RefreshTakingPhotoEvent
import com.maverick.lobby.R
import com.maverick.room_ui.widget.tip.RoomTipContainer
import io.reactivex.functions.Consumer

class RefreshTakingPhotoConsumer(private val tipDelegate: RoomTipDelegate) : Consumer<Any> {
    override fun accept(t: Any) {
        // The cast throws for any other item type; inside with, this is the event handed to
        // updateCountDown.
        with(t as RefreshTakingPhotoEvent) {
            tipDelegate.containerView.findViewById<RoomTipContainer>(R.id.viewRoomTipContainer).updateCountDown(this)
        }
    }
}
