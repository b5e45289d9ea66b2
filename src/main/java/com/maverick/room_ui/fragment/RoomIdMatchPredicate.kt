package com.maverick.room_ui.fragment

import app.event.LockRoomEvent
import jf.g_2

class RoomIdMatchPredicate(private val fragment: RoomSettingFragment) : g_2 {
    override fun test(w: Any): Boolean {
        // Throws ClassCastException on any event that is not a LockRoomEvent.
        return (w as LockRoomEvent).roomId == fragment.roomManager6.roomId
    }
}
