/*
 * Wraps a single Chat entity in a field exposed directly to Java callers.
 */
package app.chat

import com.maverick.base.database.entity.Chat

class ChatHolder(@JvmField val chat: Chat)
