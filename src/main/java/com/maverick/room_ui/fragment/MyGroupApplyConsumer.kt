/*
 * Forwards an apply-speaker event's isMyGroup flag to the room UI delegate as the local mute
 * state.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.event.ApplySpeakerEvent
import io.reactivex.functions.Consumer

class MyGroupApplyConsumer(private val fragment: RoomFragment) :
    Consumer<ApplySpeakerEvent> {
    override fun accept(t: ApplySpeakerEvent) {
            fragment.viewActionManager.uiDelegate.onLocalMuteChanged(t.isMyGroup)
    }
}
