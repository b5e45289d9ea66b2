package com.maverick.fsharethird.shareManager

import app.event.ShowPhotoSharePageWhenRoomToMaxEvent
import io.reactivex.functions.Consumer as Consumer2

/**
 * Opens the third-party photo share when a room reaches its maximum size.
 */
object RoomPhotoShareActivityConsumer : Consumer2<ShowPhotoSharePageWhenRoomToMaxEvent> {

    override fun accept(t: ShowPhotoSharePageWhenRoomToMaxEvent) {
        RoomPhotoShareManager.roomPhotoShareWith3party(t.context)
    }
}
