/*
 * Forwards each local room media sync event to VideoSyncController.dispatchVideoSyncEvent, passing
 * its media item and the event itself as localSync.
 */
package com.maverick.youtube.controller

import app.event.RoomMediaSyncLocal
import io.reactivex.functions.Consumer

class MediaItemConsumer(val owner: VideoSyncController) :
    Consumer<RoomMediaSyncLocal> {
    override fun accept(t: RoomMediaSyncLocal) {
        VideoSyncController.dispatchVideoSyncEvent(owner, t.mediaItem, localSync = t)
    }
}
