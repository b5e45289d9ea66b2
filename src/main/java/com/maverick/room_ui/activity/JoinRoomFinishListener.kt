package com.maverick.room_ui.activity

import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer as e_2

internal class JoinRoomFinishListener(
        private val activity: RoomScreenshotActivity
) : e_2<JoinRoomEvent> {

    override fun accept(event: JoinRoomEvent?) {
        // Logs before finishing so the close is traced whenever a room join ends this screen.
        LogUtil.info(activity.getTag2(), "JoinRoomEvent()--- " + " finish() ")
        activity.finish()
    }
}
