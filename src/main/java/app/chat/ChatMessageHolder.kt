/*
 * Wraps a single Chat entity in a holder whose reference cannot be reassigned.
 */
package app.chat

import com.maverick.base.database.entity.Chat

class ChatMessageHolder(val msg: Chat)
