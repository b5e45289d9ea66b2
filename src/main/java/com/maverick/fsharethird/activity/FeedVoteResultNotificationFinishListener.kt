/*
 * RxJava Consumer that finishes FeedVoteResultShareActivity on each
 * ClickNotificationToChatRoomEvent; the event itself is never read.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.ClickNotificationToChatRoomEvent
import io.reactivex.functions.Consumer

class FeedVoteResultNotificationFinishListener(val activity: FeedVoteResultShareActivity) :
    Consumer<ClickNotificationToChatRoomEvent> {

    override fun accept(t: ClickNotificationToChatRoomEvent) {
        activity.finish()
    }
}
