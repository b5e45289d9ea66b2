/*
 * Passes group room updates only for the settings fragment's current room; any non-GroupRoomUpdate
 * input fails the cast.
 */
package com.maverick.room_ui.fragment

import app.event.GroupRoomUpdate
import io.reactivex.functions.Predicate

class SettingRoomIdPredicate(private val fragment: RoomSettingFragment) : Predicate<Any> {
    override fun test(w: Any): Boolean {
        return (w as GroupRoomUpdate).roomId == fragment.roomManager.roomId
    }
}
