/*
 * On each heartbeat event, finishes the room chat activity only while RoomModule's service reports
 * isInRemoteClientRoom as true; other heartbeats change nothing.
 */
package com.maverick.room_ui.activity

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

internal class RoomChatRemoteFinishListener(
        private val activity: RoomChatActivity
) : Consumer<HeartBeatEvent> {

    override fun accept(heartBeatEvent: HeartBeatEvent?) {
        if (RoomModule.getService().isInRemoteClientRoom()) {
            activity.finish()
        }
    }
}
