package com.maverick.fsharethird.activity

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer as e_2

/**
 * Any join-room event closes this share screen.
 */
class MemoryListJoinRoomFinisher(private val activity: MemoryListShareActivity): e_2<JoinRoomEvent> {
	override fun accept(t: JoinRoomEvent){
		activity.finish()
	}
}
