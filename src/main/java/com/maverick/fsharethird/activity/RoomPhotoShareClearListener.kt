/*
 * On a KickedEvent, empties RoomPhotoShareManager.photoInfoCache and then finishes
 * RoomPhotoShareActivity. Any other event type fails the cast.
 */
package com.maverick.fsharethird.activity

import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import app.event.KickedEvent
import io.reactivex.functions.Consumer

class RoomPhotoShareClearListener(val activity: RoomPhotoShareActivity) : Consumer<Any> {
    override fun accept(event: Any) {
        event as KickedEvent
        RoomPhotoShareManager.photoInfoCache.clear()
        activity.finish()
    }
}
