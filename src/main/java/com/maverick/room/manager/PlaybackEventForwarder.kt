/*
 * Turns each VideoPlaybackEvent into a RoomRefreshEvent for the same roomId and posts it on RxBus,
 * which re-enters the bus.
 */
package com.maverick.room.manager

import app.event.RoomRefreshEvent
import video.event.VideoPlaybackEvent
import com.maverick.base.thirdparty.RxBus
import io.reactivex.functions.Consumer

class PlaybackEventForwarder(private val presenter: RoomVideoActionHandler) : Consumer<Any> {
    override fun accept(data: Any) {
        (data as VideoPlaybackEvent)
        val roomId = data.roomId
        RxBus.getInstance().post(RoomRefreshEvent(roomId))
    }
}
