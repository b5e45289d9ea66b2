package com.maverick.room_ui.fragment

import app.event.GroupRoomUpdate

/**
 * Consumer that refreshes the setting fragment's room info on every GroupRoomUpdate, ignoring the
 * update's contents.
 */
class RoomSettingUpdateConsumer(private val fragment: RoomSettingFragment) : io.reactivex.functions.Consumer<GroupRoomUpdate> {
    override fun accept(t: GroupRoomUpdate?) {
        fragment.refreshRoomInfo()
    }
}
