package com.maverick.fsharethird.shareManager

import app.event.LogoutEvent
import io.reactivex.functions.Consumer as Consumer2

/**
 * Drops the room photo caches of the user who logged out.
 */
object RoomPhotoClearSubscriber : Consumer2<LogoutEvent> {

    override fun accept(t: LogoutEvent) {
        RoomPhotoShareManager.photoPathCache.clear()
        RoomPhotoShareManager.photoInfoCache.clear()
    }
}
