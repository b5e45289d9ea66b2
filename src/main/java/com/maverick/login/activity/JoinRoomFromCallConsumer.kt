/*
 * Reacts to a JoinRoomFromCallEvent by logging under the activity's tag, updating its login flags
 * and then finishing it.
 */
package com.maverick.login.activity

import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class JoinRoomFromCallConsumer(private val activity: PopupPartyClickToJoinActivity) : Consumer<Any?> {
    override fun accept(t: Any?) {
        // A value of another type fails this cast with an exception before the activity is
        // touched.
        val event = t as JoinRoomFromCallEvent
        LogUtil.info(activity.getTag2(), "JoinRoomFromCallEvent()---  finish() ")
        activity.updateLoginFlags()
        activity.finish()
    }
}
