package events

import com.maverick.base.entity.OnlineData

/**
 * Online state of one user for the chat thread list; the newest event for a user replaces the
 * stored state.
 */
data class ChatThreadOnlineDataEvent(val data: OnlineData)
