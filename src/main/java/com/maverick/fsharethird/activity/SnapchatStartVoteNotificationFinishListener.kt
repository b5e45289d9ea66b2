package com.maverick.fsharethird.activity

import com.maverick.base.event.ClickNotificationToChatRoomEvent
import io.reactivex.functions.Consumer as e_2

/**
 * Finishes the start vote share screen when a notification leads into a chat room.
 */
class SnapchatStartVoteNotificationFinishListener(val activity: SnapchatStartVoteShareActivity) :
    e_2<ClickNotificationToChatRoomEvent> {

    override fun accept(t: ClickNotificationToChatRoomEvent) {
        activity.finish()
    }
}
