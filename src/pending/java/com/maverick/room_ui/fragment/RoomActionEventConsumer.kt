package com.maverick.room_ui.fragment

import io.reactivex.functions.Consumer as e_2
import wc.RoomStatusEvent

class RoomActionEventConsumer(private val fragment: RoomFragment) : e_2<RoomStatusEvent> {

    override fun accept(value: RoomStatusEvent) {
        with(fragment) {
            with(viewActionManager) {
                // Only an enabled status unmutes; a disabled status leaves the mute state as it
                // is.
                if (value.status.enabled) {
                    setMuted(false)
                }
            }
        }
    }
}
