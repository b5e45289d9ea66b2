/*
 * On a LaunchRoomEvent, logs, updates PopupPartyPlayVideoActivity's click-show state, then
 * finishes the activity, in that order.
 */
package com.maverick.login.activity

import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class PopupPartyLaunchRoomConsumer(private val activity: PopupPartyPlayVideoActivity) :
    Consumer<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        LogUtil.info(activity.getTag2(), "LaunchMatchedGameRoomEvent()---  finish() ")
        activity.updateClickShowState()
        activity.finish()
    }
}
