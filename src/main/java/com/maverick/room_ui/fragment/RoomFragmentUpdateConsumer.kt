package com.maverick.room_ui.fragment

import com.maverick.room_ui.ext.onDoRenewToken
import io.reactivex.functions.Consumer as e_2
import rtcevent.RenewTokenEvent

class RoomFragmentUpdateConsumer(private val fragment: RoomFragment) : e_2<RenewTokenEvent> {

    /**
     * Passes each token renewal event to the fragment's RTC token renewal.
     */
    override fun accept(value: RenewTokenEvent) = with(fragment) {
        onDoRenewToken(value)
    }
}
