/*
 * Closes OldUserRouletteCallTipsActivity, after logging, as soon as a JoinRoomEvent arrives. The
 * event's fields are not read.
 */
package com.maverick.login.activity

import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class OldUserJoinRoomConsumer(private val activity: OldUserRouletteCallTipsActivity) :
    Consumer<JoinRoomEvent> {
    override fun accept(event: JoinRoomEvent) {
        LogUtil.info(activity.getTag2(), "JoinRoomEvent()---  finish() ")
        activity.finish()
    }
}
