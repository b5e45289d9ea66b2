/*
 * Passes speaking events only while the room service reports a user in video chat; the event
 * itself is not inspected.
 */
package com.maverick.videochat.delegate

import com.maverick.base.modules.RoomModule
import rtcevent.UserSpeakingEvent
import io.reactivex.functions.Predicate

object VideoChatUserFilter : Predicate<UserSpeakingEvent> {

    override fun test(p1: UserSpeakingEvent): Boolean =
        RoomModule.getService().hasUserInVideoChat()
}
