package com.maverick.room_ui.fragment

import app.event.LockRoomEvent

/**
 * Reloads the room info when a lock room event arrives.
 */
class RoomSettingEventConsumer(private val fragment: RoomSettingFragment) : jf.e_2<LockRoomEvent> {
    override fun accept(t: LockRoomEvent?) {
        fragment.refreshRoomInfo()
    }
}
