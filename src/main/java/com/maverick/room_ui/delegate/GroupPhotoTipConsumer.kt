/*
 * Rx consumer that dismisses the group photo tip in the room tip container on each group photo tip
 * event.
 */
package com.maverick.room_ui.delegate

import com.maverick.lobby.R
import com.maverick.room_ui.widget.tip.RoomTipContainer
import io.reactivex.functions.Consumer
import app.lobby.event.RoomGroupPhotoTipEvent

class GroupPhotoTipConsumer(private val tipDelegate: RoomTipDelegate) : Consumer<Any> {
    override fun accept(t: Any) {
        // The cast throws for any other item type, and the event's own fields are never read.
        with(t as RoomGroupPhotoTipEvent) {
            tipDelegate.containerView.findViewById<RoomTipContainer>(R.id.viewRoomTipContainer).dismissGroupPhotoTip()
        }
    }
}
