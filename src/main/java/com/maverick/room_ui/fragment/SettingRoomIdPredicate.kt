package com.maverick.room_ui.fragment

import app.event.GroupRoomUpdate
import io.reactivex.functions.Predicate as g_2

class SettingRoomIdPredicate(private val fragment: RoomSettingFragment) : g_2<Any> {
    override fun test(w: Any): Boolean {
        // Throws ClassCastException on any event that is not a GroupRoomUpdate.
        return (w as GroupRoomUpdate).roomId == fragment.roomManager.roomId
    }
}
