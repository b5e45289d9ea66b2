package com.maverick.fsharethird.activity

import com.maverick.base.event.ClickNotificationToChatRoomEvent
import functions.Consumer2

class GroupPicShareChatRoomListener(
    val activity: GroupPicShareActionActivity
) :
    Consumer2 {
    /**
     * Closes the share screen when a notification opens a chat room; other event types throw at
     * the cast.
     */
    override fun accept(event: Any) {
        event as ClickNotificationToChatRoomEvent
        activity.finish()
    }
}
