/*
 * Finishes the old-user roulette call-tips activity, after logging, as soon as a
 * JoinRoomSuccessEvent arrives through its RxJava subscription.
 */
package com.maverick.login.activity

import app.lobby.event.JoinRoomSuccessEvent
import com.maverick.base.util.LogUtil

class OldUserRouletteJoinSuccessListener(
        val activity: OldUserRouletteCallTipsActivity
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(it: Any) {
        val event = it as JoinRoomSuccessEvent
        LogUtil.info(activity.getTag2(), "JoinRoomSuccessEvent()---  finish() ")
        activity.finish()
    }
}
