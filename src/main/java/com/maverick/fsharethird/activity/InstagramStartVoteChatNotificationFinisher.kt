package com.maverick.fsharethird.activity

import com.maverick.base.event.ClickNotificationToChatRoomEvent
import io.reactivex.functions.Consumer as e_2

/**
 * Tapping a chat-room notification closes this share screen.
 */
class InstagramStartVoteChatNotificationFinisher(private val activity: InstagramStartVoteShareActivity): e_2<ClickNotificationToChatRoomEvent> {
	override fun accept(t: ClickNotificationToChatRoomEvent){
		activity.finish()
	}
}
