/*
 * Finishes the screenshot activity on every JoinRoomEvent it consumes, after logging under the
 * activity's tag; the event, even null, is never read.
 */
package com.maverick.room_ui.activity

import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

internal class JoinRoomFinishListener(
        private val activity: RoomScreenshotActivity
) : Consumer<JoinRoomEvent> {

    override fun accept(event: JoinRoomEvent?) {
        LogUtil.info(activity.getTag2(), "JoinRoomEvent()--- " + " finish() ")
        activity.finish()
    }
}
