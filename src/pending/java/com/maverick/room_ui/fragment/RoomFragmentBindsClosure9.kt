package com.maverick.room_ui.fragment

import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.room.delegate.RoomDisplayController
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to RoomDisplayController.onRoomDisplayModeChange.
internal class RoomFragmentBindsClosure9(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, RoomDisplayController::class.java, "onRoomDisplayModeChange",
    "onRoomDisplayModeChange(Lcom/maverick/base/modules/room/RoomDisplayEvent;)V", 0
), (RoomDisplayEvent) -> Unit {
    /**
     * Bound to a RoomDisplayController, not the action manager, so display mode events go straight
     * to it.
     */
    override fun invoke(event: RoomDisplayEvent) {
        (receiver as RoomDisplayController).onRoomDisplayModeChange(event)
    }
}
