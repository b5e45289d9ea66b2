/*
 * When a JoinRoomSuccessEvent arrives through RxJava, logs it, updates the tips activity's click
 * state and then finishes the activity.
 */
package com.maverick.login.activity

import app.lobby.event.JoinRoomSuccessEvent
import com.maverick.base.util.LogUtil

class PopupPartyJoinSuccessListener(
        val activity: PopupPartyTipsActivity
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(it: Any) {
        // Any other event type throws ClassCastException here.
        val event = it as JoinRoomSuccessEvent
        LogUtil.info(activity.getTag2(), "JoinRoomSuccessEvent()---  finish() ")

        activity.updateTipsClickState()

        activity.finish()
    }
}
