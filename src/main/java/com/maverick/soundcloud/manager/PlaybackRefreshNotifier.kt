package com.maverick.soundcloud.manager

import io.reactivex.functions.Consumer as e_2
import app.lobby.event.RoomHostChangedEvent

object PlaybackRefreshNotifier : e_2<RoomHostChangedEvent> {
    override fun accept(t: RoomHostChangedEvent) {
        // Every observer gets refresh() for each host change received.
        for (observer in SoundCloudPlaybackManager.items) {
            observer.refresh()
        }
    }
}
