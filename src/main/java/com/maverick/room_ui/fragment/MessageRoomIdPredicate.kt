package com.maverick.room_ui.fragment

import app.event.UpdateRoomBackgroundEvent
import io.reactivex.functions.Predicate as g_2

class MessageRoomIdPredicate(private val fragment: RoomSettingFragment) : g_2<Any> {
    override fun test(w: Any): Boolean {
        // Throws ClassCastException on any event that is not an UpdateRoomBackgroundEvent.
        return (w as UpdateRoomBackgroundEvent).roomId == fragment.roomManager.roomId
    }
}
