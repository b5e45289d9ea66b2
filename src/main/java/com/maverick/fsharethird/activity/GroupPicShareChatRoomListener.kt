/*
 * Finishes GroupPicShareActionActivity when a ClickNotificationToChatRoomEvent arrives; an event
 * of any other type makes the cast throw ClassCastException.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.ClickNotificationToChatRoomEvent
import io.reactivex.functions.Consumer

class GroupPicShareChatRoomListener(
    val activity: GroupPicShareActionActivity
) :
    Consumer<Any> {
    override fun accept(event: Any) {
        event as ClickNotificationToChatRoomEvent
        activity.finish()
    }
}
