/*
 * Finishes the vote share activity on every LaunchRoomEvent; the event itself is ignored.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class InstagramStartVoteLaunchRoomFinisher(private val activity: InstagramStartVoteShareActivity): Consumer<LaunchRoomEvent> {
	override fun accept(t: LaunchRoomEvent){
		activity.finish()
	}
}
