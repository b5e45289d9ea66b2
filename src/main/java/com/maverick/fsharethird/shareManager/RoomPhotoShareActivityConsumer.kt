package com.maverick.fsharethird.shareManager

import app.event.ShowPhotoSharePageWhenRoomToMaxEvent
import com.maverick.base.util.MainThreadHandler
import io.reactivex.functions.Consumer

/**
 * Opens the third-party photo share when a room reaches its maximum size.
 */
object RoomPhotoShareActivityConsumer : Consumer<ShowPhotoSharePageWhenRoomToMaxEvent> {

    override fun accept(t: ShowPhotoSharePageWhenRoomToMaxEvent) {
        // The share page opens with the latest cached room photo, on the main thread.
        MainThreadHandler.getHandler().post(LatestRoomPhotoShareRunnable)
    }
}
