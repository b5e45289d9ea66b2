/*
 * On each room-host change it receives, asks SoundCloudTracksManager to reload its tracks.
 */
package com.maverick.soundcloud.manager

import io.reactivex.functions.Consumer
import app.lobby.event.RoomHostChangedEvent

object PlaybackRefreshConsumer : Consumer<RoomHostChangedEvent> {
    override fun accept(t: RoomHostChangedEvent) {
        SoundCloudTracksManager.reloadTracks()
    }
}
