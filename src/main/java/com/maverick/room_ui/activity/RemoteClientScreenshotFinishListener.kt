/*
 * On each heartbeat event, finishes the screenshot activity only when RoomModule's service reports
 * isInRemoteClientRoom as true; otherwise the event is ignored.
 */
package com.maverick.room_ui.activity

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

internal class RemoteClientScreenshotFinishListener(
        private val activity: RoomScreenshotActivity
) : Consumer<HeartBeatEvent> {

    override fun accept(heartBeatEvent: HeartBeatEvent?) {
        if (RoomModule.getService().isInRemoteClientRoom()) {
            activity.finish()
        }
    }
}
