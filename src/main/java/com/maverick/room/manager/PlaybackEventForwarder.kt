package com.maverick.room.manager

import video.RoomRefreshEvent
import video.VideoPlaybackEvent
import com.maverick.base.thirdparty.RxBus
import functions.Consumer2

class PlaybackEventForwarder(private val presenter: RoomVideoActionHandler) : Consumer2<Any> {
    override fun accept(data: Any) {
        (data as VideoPlaybackEvent)
        // Re-posts the playback event as a refresh event for the same room id; the presenter is
        // not used.
        val roomId = data.roomId
        RxBus.getInstance().post(RoomRefreshEvent(roomId))
    }
}
