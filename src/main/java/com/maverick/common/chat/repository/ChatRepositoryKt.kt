/*
 * Factory function that returns a new ChatRepository on every call.
 */
package com.maverick.common.chat.repository

fun createChatRepository() = ChatRepository()
