/*
 * Forwards each RoomDisplayEvent unchanged to onDisplayEvent of a RoomDisplayController receiver.
 * Any other receiver type makes the cast throw ClassCastException.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.room.delegate.RoomDisplayController

// Bound reference to RoomDisplayController.onDisplayEvent.
internal class RoomFragmentBindsClosure9(private val receiver: Any?) : (RoomDisplayEvent) -> Unit {
    override fun invoke(event: RoomDisplayEvent) {
        (receiver as RoomDisplayController).onDisplayEvent(event)
    }
}
