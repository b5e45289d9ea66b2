/*
 * Closes the given MemoryListShareActivity whenever a ClickNotificationToChatRoomEvent reaches
 * this consumer, whatever the event's contents.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.ClickNotificationToChatRoomEvent
import io.reactivex.functions.Consumer

class MemoryListClickNotificationFinishListener(private val activity: MemoryListShareActivity): Consumer<ClickNotificationToChatRoomEvent> {

    override fun accept(event: ClickNotificationToChatRoomEvent) {
        activity.finish()
    }
}
