package com.maverick.room_ui.fragment

import io.reactivex.functions.Consumer
import roomstatus.RoomStatusEvent

class RoomActionEventConsumer(private val fragment: RoomFragment) : Consumer<RoomStatusEvent> {

    override fun accept(value: RoomStatusEvent) {
        with(fragment) {
            with(viewActionManager) {
                // A photo run the user started unmutes the mic; an auto-triggered one (the
                // voicemail photo) leaves the mute state as it is.
                if (!value.status.isAutoTriggered) {
                    setMuted(false)
                }
            }
        }
    }
}
