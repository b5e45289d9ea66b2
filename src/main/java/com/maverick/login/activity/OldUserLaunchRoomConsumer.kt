/*
 * Closes OldUserRouletteCallTipsActivity, after logging, whenever a LaunchRoomEvent arrives. Only
 * the event's arrival matters, not its fields.
 */
package com.maverick.login.activity

import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class OldUserLaunchRoomConsumer(private val activity: OldUserRouletteCallTipsActivity) :
    Consumer<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        LogUtil.info(activity.getTag2(), "LaunchGameRoomEvent()---  finish() ")
        activity.finish()
    }
}
