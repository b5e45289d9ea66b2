/*
 * Finishes the screenshot activity on every LaunchRoomEvent it consumes, logging under the
 * activity's tag first; the event itself, even when null, is not read.
 */
package com.maverick.room_ui.activity

import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

internal class LaunchRoomFinishListener(
        private val activity: RoomScreenshotActivity
) : Consumer<LaunchRoomEvent> {

    override fun accept(event: LaunchRoomEvent?) {
        LogUtil.info(activity.getTag2(), "LaunchMatchedGameRoomEvent()--- " + " finish() ")
        activity.finish()
    }
}
