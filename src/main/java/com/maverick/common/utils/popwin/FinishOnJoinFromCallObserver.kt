/*
 * Finishes the invite popup whenever a join-room-from-call event arrives; the event's contents are
 * not read.
 */
package com.maverick.common.utils.popwin

import com.maverick.base.event.JoinRoomFromCallEvent
import io.reactivex.functions.Consumer

class FinishOnJoinFromCallObserver(private val activity: PopInviteToRoomActivity) : Consumer<JoinRoomFromCallEvent> {

    override fun accept(event: JoinRoomFromCallEvent) {
        activity.finish()
    }

}
