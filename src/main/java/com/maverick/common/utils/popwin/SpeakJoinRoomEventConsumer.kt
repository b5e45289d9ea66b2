/*
 * Closes the speak popup whenever a join-room event arrives and ignores the event value.
 */
package com.maverick.common.utils.popwin

import com.maverick.base.event.JoinRoomEvent

class SpeakJoinRoomEventConsumer constructor(private val activity: PopInviteToRoomSpeakActivity) : io.reactivex.functions.Consumer<JoinRoomEvent> {
    override fun accept(t: JoinRoomEvent?) {
        activity.finish()
    }
}
