package com.maverick.room_ui.fragment

import refresh.RoomRefreshEvent

/**
 * A refresh event starts SoundCloud playback.
 */
class RoomActionRefreshConsumer(val roomFragment: RoomFragment) : jf.e_2<RoomRefreshEvent> {
    override fun accept(roomRefreshEvent: RoomRefreshEvent) {
        roomFragment.viewActionManager.onSoundCloudStart()
    }
}
