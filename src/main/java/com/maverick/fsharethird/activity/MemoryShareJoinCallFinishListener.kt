/*
 * RxJava Consumer that finishes MemoryShareActivity on every JoinRoomFromCallEvent, without
 * reading the event.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.JoinRoomFromCallEvent
import io.reactivex.functions.Consumer

class MemoryShareJoinCallFinishListener(val activity: MemoryShareActivity) : Consumer<JoinRoomFromCallEvent> {

    override fun accept(t: JoinRoomFromCallEvent) {
        activity.finish()
    }
}
