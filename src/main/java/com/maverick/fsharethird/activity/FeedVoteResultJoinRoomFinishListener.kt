/*
 * Closes the given FeedVoteResultShareActivity whenever a JoinRoomEvent is delivered to this
 * consumer.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class FeedVoteResultJoinRoomFinishListener(private val activity: FeedVoteResultShareActivity):Consumer<JoinRoomEvent>{

    override fun accept(event: JoinRoomEvent) {
        activity.finish()
    }
}
