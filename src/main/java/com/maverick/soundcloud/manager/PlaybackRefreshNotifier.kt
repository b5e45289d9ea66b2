package com.maverick.soundcloud.manager

import io.reactivex.functions.Consumer
import app.lobby.event.RoomHostChangedEvent

object PlaybackRefreshNotifier : Consumer<RoomHostChangedEvent> {
    override fun accept(t: RoomHostChangedEvent) {
        // Every observer gets refresh() for each host change received.
        for (observer in SoundCloudPlaybackManager.items) {
            observer.refresh()
        }
    }
}
