package com.maverick.room_ui.fragment

import app.event.GroupRoomUpdate
import jf.g_2

class SettingRoomIdPredicate(private val fragment: RoomSettingFragment) : g_2 {
    override fun test(w: Any): Boolean {
        // Throws ClassCastException on any event that is not a GroupRoomUpdate.
        return (w as GroupRoomUpdate).roomId == fragment.roomManager6.roomId
    }
}
