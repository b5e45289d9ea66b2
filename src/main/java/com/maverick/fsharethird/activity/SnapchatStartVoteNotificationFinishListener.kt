/*
 * RxJava Consumer that finishes SnapchatStartVoteShareActivity on every
 * ClickNotificationToChatRoomEvent; the event's contents are not read.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.ClickNotificationToChatRoomEvent
import io.reactivex.functions.Consumer

class SnapchatStartVoteNotificationFinishListener(val activity: SnapchatStartVoteShareActivity) :
    Consumer<ClickNotificationToChatRoomEvent> {

    override fun accept(t: ClickNotificationToChatRoomEvent) {
        activity.finish()
    }
}
