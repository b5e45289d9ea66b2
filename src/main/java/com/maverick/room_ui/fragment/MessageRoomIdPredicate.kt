/*
 * Passes room-background updates only when their room id equals the settings fragment's current
 * room id; any other event type makes the cast throw.
 */
package com.maverick.room_ui.fragment

import app.event.UpdateRoomBackgroundEvent
import io.reactivex.functions.Predicate

class MessageRoomIdPredicate(private val fragment: RoomSettingFragment) : Predicate<Any> {
    override fun test(w: Any): Boolean {
        return (w as UpdateRoomBackgroundEvent).roomId == fragment.roomManager.roomId
    }
}
