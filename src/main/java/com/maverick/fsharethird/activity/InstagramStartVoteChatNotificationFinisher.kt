/*
 * Finishes the vote share activity whenever a ClickNotificationToChatRoomEvent arrives; the
 * event's contents are not read.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.ClickNotificationToChatRoomEvent
import io.reactivex.functions.Consumer

class InstagramStartVoteChatNotificationFinisher(private val activity: InstagramStartVoteShareActivity): Consumer<ClickNotificationToChatRoomEvent> {
	override fun accept(t: ClickNotificationToChatRoomEvent){
		activity.finish()
	}
}
