/*
 * RxJava Consumer that finishes SnapchatHomeVideoShareActivity on every
 * ClickNotificationToChatRoomEvent; the event is not read.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.ClickNotificationToChatRoomEvent
import io.reactivex.functions.Consumer

class SnapchatHomeNotificationFinishListener(val activity: SnapchatHomeVideoShareActivity) :
    Consumer<ClickNotificationToChatRoomEvent> {

    override fun accept(t: ClickNotificationToChatRoomEvent) {
        activity.finish()
    }
}
