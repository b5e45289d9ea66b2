package com.maverick.login.activity

import app.lobby.event.JoinRoomSuccessEvent
import com.maverick.base.util.LogUtil

/**
 * Subscriber that closes the roulette call tips screen once a room join succeeds.
 */
class OldUserRouletteJoinSuccessListener(
        val activity: OldUserRouletteCallTipsActivity
) : jf.e_2<Any> {
    override fun accept(it: Any) {
        // Unchecked cast: any other event type throws ClassCastException here.
        val event = it as JoinRoomSuccessEvent
        LogUtil.info(activity.tag2, "JoinRoomSuccessEvent()---  finish() ")
        activity.finish()
    }
}
