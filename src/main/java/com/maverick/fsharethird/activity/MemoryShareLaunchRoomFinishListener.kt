/*
 * On each LaunchRoomEvent, empties the shared RoomPhotoShareManager.photoInfoCache and then
 * finishes MemoryShareActivity; the event itself is not read.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.LaunchRoomEvent
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import io.reactivex.functions.Consumer

class MemoryShareLaunchRoomFinishListener(val activity: MemoryShareActivity) : Consumer<LaunchRoomEvent> {

    override fun accept(t: LaunchRoomEvent) {
        RoomPhotoShareManager.photoInfoCache.clear()
        activity.finish()
    }
}
