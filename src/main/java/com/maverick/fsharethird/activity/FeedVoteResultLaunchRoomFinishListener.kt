/*
 * RxJava Consumer that finishes FeedVoteResultShareActivity whenever a LaunchRoomEvent is
 * accepted, ignoring the event's contents.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class FeedVoteResultLaunchRoomFinishListener(val activity: FeedVoteResultShareActivity) :
    Consumer<LaunchRoomEvent> {

    override fun accept(t: LaunchRoomEvent) {
        activity.finish()
    }
}
