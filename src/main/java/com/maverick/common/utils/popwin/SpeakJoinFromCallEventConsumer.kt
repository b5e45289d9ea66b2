/*
 * Closes the speak popup when a join-room-from-call event arrives; the event's contents, even a
 * null, are ignored.
 */
package com.maverick.common.utils.popwin

import com.maverick.base.event.JoinRoomFromCallEvent

class SpeakJoinFromCallEventConsumer constructor(private val activity: PopInviteToRoomSpeakActivity) : io.reactivex.functions.Consumer<JoinRoomFromCallEvent> {
    override fun accept(t: JoinRoomFromCallEvent?) {
        activity.finish()
    }
}
