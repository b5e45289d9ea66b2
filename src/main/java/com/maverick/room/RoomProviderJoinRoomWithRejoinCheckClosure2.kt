/*
 * Runs when a rejoin is cancelled: it posts a JoinRoomFailureEvent with a null error, then calls
 * the cancel callback.
 */
package com.maverick.room

import app.lobby.event.JoinRoomFailureEvent
import com.maverick.base.thirdparty.RxBus

internal class RoomProviderJoinRoomWithRejoinCheckClosure2(
    private val onJoinRoomWithRejoinCanceled: () -> Unit
) : (() -> Unit) {
    override fun invoke() {
        RxBus.getInstance().subject.onNext(JoinRoomFailureEvent(null))
        onJoinRoomWithRejoinCanceled()
    }
}
