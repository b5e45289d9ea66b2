/*
 * Holds two mutable counters and a new-message flag, which default to zero, zero and false;
 * initial() builds a fresh all-default instance on each call.
 */
package com.maverick.base.event

data class NotificationTabChangedEvent(
    var unreadCount: Int = 0,
    var unReadChatMsgCount: Int = 0,
    var hasNewMsg: Boolean = false
) {
    companion object {
        fun initial(): NotificationTabChangedEvent = NotificationTabChangedEvent()
    }
}
