/*
 * Data class list item wrapping a ChatThread, compared by that thread.
 */
package app.friends

import com.maverick.base.manager.chat.ChatThread

data class ChatThreadUserIMItem(
    val chatThread: ChatThread
) : IgnoreItem()
