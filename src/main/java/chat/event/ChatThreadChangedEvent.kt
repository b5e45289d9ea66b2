/*
 * Wraps a ChatThreadSet in a data class, so equality and copying follow its value.
 */
package chat.event

import com.maverick.base.manager.chat.ChatThreadSet

data class ChatThreadChangedEvent(
    val chatThreadSet: ChatThreadSet
)
