/*
 * When a JoinRoomEvent arrives through RxJava, logs it, updates the tips activity's click state
 * and then finishes the activity.
 */
package com.maverick.login.activity

import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.util.LogUtil

class PopupPartyJoinRoomListener(
        val activity: PopupPartyTipsActivity
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(it: Any) {
        // Any other event type throws ClassCastException here.
        val event = it as JoinRoomEvent
        LogUtil.info(activity.getTag2(), "JoinRoomEvent()---  finish() ")

        activity.updateTipsClickState()

        activity.finish()
    }
}
