package com.maverick.fsharethird.activity

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer as e_2

/**
 * Finishes the start vote share screen whenever a LaunchRoomEvent arrives.
 */
class SnapchatStartVoteLaunchRoomFinishListener(val activity: SnapchatStartVoteShareActivity) :
    e_2<LaunchRoomEvent> {

    override fun accept(t: LaunchRoomEvent) {
        activity.finish()
    }
}
