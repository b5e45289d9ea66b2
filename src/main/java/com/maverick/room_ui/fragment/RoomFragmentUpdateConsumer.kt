/*
 * Passes each token renewal event to the fragment's onDoRenewToken extension, which does the
 * renewal work.
 */
package com.maverick.room_ui.fragment

import com.maverick.room_ui.ext.onDoRenewToken
import io.reactivex.functions.Consumer
import rtcevent.RenewTokenEvent

class RoomFragmentUpdateConsumer(private val fragment: RoomFragment) : Consumer<RenewTokenEvent> {

    override fun accept(value: RenewTokenEvent) = with(fragment) {
        onDoRenewToken(value)
    }
}
