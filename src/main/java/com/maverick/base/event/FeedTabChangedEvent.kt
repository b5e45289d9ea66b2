/*
 * Carries an unread count; initial() builds an instance whose count is 0.
 */
package com.maverick.base.event

data class FeedTabChangedEvent(
    val unreadCount: Int
) {
    companion object {
        /**
         * 初始状态传入的未读数为0
         */
        fun initial() = FeedTabChangedEvent(0)
    }
}
