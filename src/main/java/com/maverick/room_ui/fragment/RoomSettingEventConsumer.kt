/*
 * Consumer that refreshes the setting fragment's room info whenever a LockRoomEvent arrives,
 * without reading the event.
 */
package com.maverick.room_ui.fragment

import app.event.LockRoomEvent

class RoomSettingEventConsumer(private val fragment: RoomSettingFragment) : io.reactivex.functions.Consumer<LockRoomEvent> {
    override fun accept(t: LockRoomEvent?) {
        fragment.refreshRoomInfo()
    }
}
