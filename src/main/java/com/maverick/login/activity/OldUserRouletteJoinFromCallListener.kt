package com.maverick.login.activity

import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.util.LogUtil

/**
 * Closes the roulette call tips screen when a room is joined from a call.
 */
class OldUserRouletteJoinFromCallListener(
        val activity: OldUserRouletteCallTipsActivity
) : jf.e_2<Any> {
    override fun accept(it: Any) {
        val event = it as JoinRoomFromCallEvent
        LogUtil.info(activity.tag2, "JoinRoomFromCallEvent()---  finish() ")
        activity.finish()
    }
}
