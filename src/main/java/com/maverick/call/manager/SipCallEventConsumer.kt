/*
 * Handles each SIP call state event by finding the first SIP call in RoomCallManager.calls whose
 * userId matches the event's user uid. It stores the event on that call. An event with no matching
 * call is only logged.
 */
package com.maverick.call.manager

import com.maverick.base.util.LogUtil
import app.event.SipCallStateEvent
import io.reactivex.functions.Consumer

object SipCallEventConsumer : Consumer<SipCallStateEvent> {

    override fun accept(call: SipCallStateEvent) {
        LogUtil.debugWithTag(RoomCallManager.logTag, "onSipCallEvent ${call.state} ${call.user.uid}")
        // The sequence is lazy, so filtering stops at the first matching call.
        RoomCallManager.calls.asSequence().filter(
            RoomCallManagerSipCallsClosure
        ).find {
            it.userId == call.user.uid
        }?.apply {
            sipCallEvent = call
        }
    }

}
