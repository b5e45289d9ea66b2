/*
 * Closes the given SnapchatHomeVideoShareActivity whenever a JoinRoomEvent is delivered to this
 * consumer.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class SnapchatJoinRoomFinishListener(private val activity: SnapchatHomeVideoShareActivity):Consumer<JoinRoomEvent>{

    override fun accept(event: JoinRoomEvent) {
        activity.finish()
    }
}
