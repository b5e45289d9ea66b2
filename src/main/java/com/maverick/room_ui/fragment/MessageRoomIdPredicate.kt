package com.maverick.room_ui.fragment

import app.event.UpdateRoomBackgroundEvent
import jf.g_2

class MessageRoomIdPredicate(private val fragment: RoomSettingFragment) : g_2 {
    override fun test(w: Any): Boolean {
        // Throws ClassCastException on any event that is not an UpdateRoomBackgroundEvent.
        return (w as UpdateRoomBackgroundEvent).roomId == fragment.roomManager6.roomId
    }
}
