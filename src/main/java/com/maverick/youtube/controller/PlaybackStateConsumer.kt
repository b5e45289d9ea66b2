/*
 * Passes each room media sync event and its media item to
 * VideoSyncController.dispatchVideoSyncEvent for the owning controller.
 */
package com.maverick.youtube.controller

import app.event.RoomMediaSync
import io.reactivex.functions.Consumer

class PlaybackStateConsumer(val owner: VideoSyncController) :
    Consumer<RoomMediaSync> {
    override fun accept(t: RoomMediaSync) {
        VideoSyncController.dispatchVideoSyncEvent(owner, t.mediaItem(), t)
    }
}
