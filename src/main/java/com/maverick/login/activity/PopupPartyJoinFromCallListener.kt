/*
 * When a JoinRoomFromCallEvent arrives through RxJava, logs it, updates the tips activity's click
 * state and then finishes the activity.
 */
package com.maverick.login.activity

import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.util.LogUtil

class PopupPartyJoinFromCallListener(
        val activity: PopupPartyTipsActivity
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(it: Any) {
        // Any other event type throws ClassCastException here.
        val event = it as JoinRoomFromCallEvent
        LogUtil.info(activity.getTag2(), "JoinRoomFromCallEvent()---  finish() ")

        activity.updateTipsClickState()

        activity.finish()
    }
}
