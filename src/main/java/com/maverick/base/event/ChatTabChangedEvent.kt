/*
 * Carries an unread count, and initial() builds the zero-count starting value.
 */
package com.maverick.base.event

data class ChatTabChangedEvent(val unreadCount: Int) {

    companion object {

        fun initial(): ChatTabChangedEvent = ChatTabChangedEvent(0)
    }
}
