/*
 * Finishes the invite popup on every join-room event, without looking at the event itself.
 */
package com.maverick.common.utils.popwin

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class FinishOnJoinRoomObserver(private val activity: PopInviteToRoomActivity) : Consumer<JoinRoomEvent> {

    override fun accept(event: JoinRoomEvent) {
        activity.finish()
    }

}
