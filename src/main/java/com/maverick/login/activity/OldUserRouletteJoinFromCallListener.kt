/*
 * Finishes the old-user roulette call-tips activity, after logging, as soon as a
 * JoinRoomFromCallEvent arrives through its RxJava subscription.
 */
package com.maverick.login.activity

import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.util.LogUtil

class OldUserRouletteJoinFromCallListener(
        val activity: OldUserRouletteCallTipsActivity
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(it: Any) {
        val event = it as JoinRoomFromCallEvent
        LogUtil.info(activity.getTag2(), "JoinRoomFromCallEvent()---  finish() ")
        activity.finish()
    }
}
