package com.maverick.room_ui.fragment

import app.event.UpdateRoomBackgroundEvent

/**
 * Consumer that passes the URL of each UpdateRoomBackgroundEvent to the setting fragment's
 * background update; a null event throws at !!.
 */
class RoomSettingStateConsumer(private val fragment: RoomSettingFragment) : io.reactivex.functions.Consumer<UpdateRoomBackgroundEvent> {
    override fun accept(t: UpdateRoomBackgroundEvent?) {
        fragment.updateRoomBackground2(t!!.url)
    }
}
