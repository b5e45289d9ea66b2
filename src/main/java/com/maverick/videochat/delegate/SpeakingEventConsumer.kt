/*
 * Stamps the current time as the last speaking time of the seat's user in the mediator's
 * statesMap; mediation uses that time to keep recent speakers' video unmuted.
 */
package com.maverick.videochat.delegate

import com.maverick.base.util.LogUtil
import rtcevent.UserSpeakingEvent
import io.reactivex.functions.Consumer

class SpeakingEventConsumer(
    private val delegate: RemoteVideoChatUserMediatorDelegate,
) : Consumer<UserSpeakingEvent> {

    override fun accept(event: UserSpeakingEvent?) {
        // A null event or a null seat throws here.
        val user = event!!.seat
        LogUtil.debugWithTag(
            "rtc-video", "onUserSpeaking rtcUid = ${user!!.rtcUid} ${user.nickname}"
        )
        // Rtc uids that are not tracked in statesMap are ignored.
        delegate.statesMap[user.rtcUid]?.lastSpeakingTime = System.currentTimeMillis()
    }
}
