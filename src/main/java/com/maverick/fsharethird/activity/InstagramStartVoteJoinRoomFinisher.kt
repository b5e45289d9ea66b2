/*
 * Finishes the vote share activity on every JoinRoomEvent, without reading the event.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class InstagramStartVoteJoinRoomFinisher(private val activity: InstagramStartVoteShareActivity): Consumer<JoinRoomEvent> {
	override fun accept(t: JoinRoomEvent){
		activity.finish()
	}
}
