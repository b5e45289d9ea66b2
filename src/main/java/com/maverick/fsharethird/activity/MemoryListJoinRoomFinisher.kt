/*
 * Finishes the memory list share activity on every JoinRoomEvent, ignoring the event's contents.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class MemoryListJoinRoomFinisher(private val activity: MemoryListShareActivity): Consumer<JoinRoomEvent> {
	override fun accept(t: JoinRoomEvent){
		activity.finish()
	}
}
