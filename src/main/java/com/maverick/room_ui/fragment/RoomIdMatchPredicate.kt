package com.maverick.room_ui.fragment

import app.event.LockRoomEvent
import io.reactivex.functions.Predicate as g_2

class RoomIdMatchPredicate(private val fragment: RoomSettingFragment) : g_2<Any> {
    override fun test(w: Any): Boolean {
        // Throws ClassCastException on any event that is not a LockRoomEvent.
        return (w as LockRoomEvent).roomId == fragment.roomManager.roomId
    }
}
