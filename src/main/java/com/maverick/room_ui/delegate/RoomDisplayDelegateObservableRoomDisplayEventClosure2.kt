/*
 * Builds an observable holder for room display events, seeded so that observers first receive the
 * regular maximized mode.
 */
package com.maverick.room_ui.delegate

import androidx.lifecycle.MutableLiveData
import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room.RoomDisplayMode

internal object RoomDisplayDelegateObservableRoomDisplayEventClosure2 : () -> MutableLiveData<RoomDisplayEvent> {
    /**
     * Each call creates a separate holder rather than returning a shared one.
     */
    override fun invoke(): MutableLiveData<RoomDisplayEvent> =
        MutableLiveData<RoomDisplayEvent>(
            RoomDisplayEvent(RoomDisplayMode.RegularMaximized)
        )
}
