/*
 * Handles a tap on an in-app notification. Repeated taps on the same view are throttled. An
 * accepted tap posts ClickNotificationToChatRoomEvent, minimizes any active room, launches the
 * chat room for msg.chatId, and hides the notification through the delegate. The constructor only
 * stores its parameters.
 */
package com.maverick.base.component

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.NotificationInAppMsg
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.event.ClickNotificationToChatRoomEvent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.showDebugInfo
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus

class NotificationClickListener : View.OnClickListener {
    val msg: NotificationInAppMsg
    val debugClick: Boolean
    val view: View
    val throttleMillis: Long
    val debug: Boolean
    val delegate: NotificationInAppDelegate

    constructor(
        debug: Boolean,
        view: View,
        throttleMillis: Long,
        debugClick: Boolean,
        msg: NotificationInAppMsg,
        delegate: NotificationInAppDelegate
    ) {
        this.debugClick = debugClick
        this.debug = debug
        this.view = view
        this.throttleMillis = throttleMillis
        this.msg = msg
        this.delegate = delegate
    }


    override fun onClick(clickedView: View) {
        ClickLogUtil.logViewClick(clickedView, "it.toString()", "APP_CLICK_TAG")
        if (debug) {
            showDebugInfo()
        }

        // uptimeMillis is monotonic, so changes to the wall clock do not affect the throttle
        // interval.
        val now = SystemClock.uptimeMillis()
        // repeated clicks within the throttle window are ignored, checkable views always pass
        val passQuickClickCheck = ClickTimeTracker.elapsedSinceLastClick(view, now) > throttleMillis
        // For example, with throttleMillis at 500, a second tap 300 ms after the first is dropped.
        // The time is recorded only for accepted taps, so the window always counts from the last
        // accepted tap.
        if (passQuickClickCheck || view is Checkable) {
            view.recordClickTime(now)

            if (debugClick) {
                showDebugInfo()
            }

            RxBus.getInstance().post(ClickNotificationToChatRoomEvent())

            // The room is minimized before the chat room launches.
            if (RoomModule.service.isInActiveRoom()) {
                RxBus.getInstance().post(RoomMinimizeEvent(true))
            }

            ChatModule.service.launchChatRoom(ChatEntity(msg.chatId))

            // Passes false here, whereas the dismiss-event path in RefreshFlagHandler passes true.
            delegate.hideNotification(false)
        }
    }
}
