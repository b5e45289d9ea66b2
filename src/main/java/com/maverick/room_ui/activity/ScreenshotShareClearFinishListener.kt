/*
 * On a KickedEvent, empties RoomPhotoShareManager's shared photo-info cache and then finishes the
 * screenshot activity, so the cache is already clear when finishing starts.
 */
package com.maverick.room_ui.activity

import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import app.event.KickedEvent
import io.reactivex.functions.Consumer

internal class ScreenshotShareClearFinishListener(
        private val activity: RoomScreenshotActivity
) : Consumer<KickedEvent> {

    override fun accept(roomKickedEvent: KickedEvent?) {
        RoomPhotoShareManager.photoInfoCache.clear()
        activity.finish()
    }
}
