package com.maverick.room_ui.activity

import com.maverick.base.event.ClickNotificationToChatRoomEvent
import io.reactivex.functions.Consumer as e_2

internal class NotificationClickFinishListener(
        private val activity: RoomScreenshotActivity
) : e_2<ClickNotificationToChatRoomEvent> {

    override fun accept(event: ClickNotificationToChatRoomEvent?) {
        // Any notification click toward a chat room closes this screenshot screen; the event
        // content is ignored.
        activity.finish()
    }
}
