/*
 * When a LaunchRoomEvent arrives through RxJava, logs it, updates the tips activity's click state
 * and then finishes the activity.
 */
package com.maverick.login.activity

import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.util.LogUtil

class PopupPartyLaunchRoomListener(
        val activity: PopupPartyTipsActivity
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(it: Any) {
        // Any other event type throws ClassCastException here.
        val event = it as LaunchRoomEvent
        LogUtil.info(activity.getTag2(), "LaunchGameRoomEvent()---  finish() ")

        activity.updateTipsClickState()

        activity.finish()
    }
}
