/*
 * On each JoinRoomEvent, clears the shared RoomPhotoShareManager.photoInfoCache, then finishes
 * MemoryShareActivity; the cache is emptied before the activity closes.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.JoinRoomEvent
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import io.reactivex.functions.Consumer

class MemoryShareJoinRoomFinishListener(val activity: MemoryShareActivity) : Consumer<JoinRoomEvent> {

    override fun accept(t: JoinRoomEvent) {
        RoomPhotoShareManager.photoInfoCache.clear()
        activity.finish()
    }
}
