/*
 * Finishes the screenshot activity on every notification-click event it consumes, with no logging
 * and without reading the event, which may be null.
 */
package com.maverick.room_ui.activity

import com.maverick.base.event.ClickNotificationToChatRoomEvent
import io.reactivex.functions.Consumer

internal class NotificationClickFinishListener(
        private val activity: RoomScreenshotActivity
) : Consumer<ClickNotificationToChatRoomEvent> {

    override fun accept(event: ClickNotificationToChatRoomEvent?) {
        activity.finish()
    }
}
