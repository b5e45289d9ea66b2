package com.maverick.fsharethird.activity

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer as e_2

/**
 * Any launch-room event closes this share screen.
 */
class InstagramStartVoteLaunchRoomFinisher(private val activity: InstagramStartVoteShareActivity): e_2<LaunchRoomEvent> {
	override fun accept(t: LaunchRoomEvent){
		activity.finish()
	}
}
