/*
 * Passes lock-room events only for the room the settings fragment currently manages, reading that
 * room id at test time.
 */
package com.maverick.room_ui.fragment

import app.event.LockRoomEvent
import io.reactivex.functions.Predicate

class RoomIdMatchPredicate(private val fragment: RoomSettingFragment) : Predicate<Any> {
    override fun test(w: Any): Boolean {
        return (w as LockRoomEvent).roomId == fragment.roomManager.roomId
    }
}
