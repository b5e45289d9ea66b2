package com.maverick.fsharethird.activity

import com.maverick.base.event.ClickNotificationToChatRoomEvent
import io.reactivex.functions.Consumer as e_2

/**
 * Finishes the vote result share screen when a notification leads into a chat room.
 */
class FeedVoteResultNotificationFinishListener(val activity: FeedVoteResultShareActivity) :
    e_2<ClickNotificationToChatRoomEvent> {

    override fun accept(t: ClickNotificationToChatRoomEvent) {
        activity.finish()
    }
}
