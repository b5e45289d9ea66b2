/*
 * RxJava Consumer that finishes SnapchatStartVoteShareActivity on every LaunchRoomEvent, ignoring
 * the event.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class SnapchatStartVoteLaunchRoomFinishListener(val activity: SnapchatStartVoteShareActivity) :
    Consumer<LaunchRoomEvent> {

    override fun accept(t: LaunchRoomEvent) {
        activity.finish()
    }
}
