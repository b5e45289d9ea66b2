/*
 * Holds the chat threads for each list; only the main list exists.
 */
package com.maverick.base.manager.chat

data class ChatThreadSet(
    val mainChats: List<ChatThread>
)
