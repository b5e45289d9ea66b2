package com.maverick.fsharethird.activity

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer as e_2

/**
 * Finishes the vote result share screen whenever a LaunchRoomEvent arrives; the event itself is
 * not read.
 */
class FeedVoteResultLaunchRoomFinishListener(val activity: FeedVoteResultShareActivity) :
    e_2<LaunchRoomEvent> {

    override fun accept(t: LaunchRoomEvent) {
        activity.finish()
    }
}
