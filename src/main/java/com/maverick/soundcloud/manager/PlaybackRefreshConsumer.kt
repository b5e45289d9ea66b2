package com.maverick.soundcloud.manager

import io.reactivex.functions.Consumer as e_2
import app.lobby.event.RoomHostChangedEvent

object PlaybackRefreshConsumer : e_2<RoomHostChangedEvent> {
    override fun accept(t: RoomHostChangedEvent) {
        // Refreshes on every event it receives; the event's contents are not read.
        SoundCloudTracksManager.reloadTracks()
    }
}
