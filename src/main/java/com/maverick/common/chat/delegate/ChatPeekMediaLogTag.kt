package com.maverick.common.chat.delegate

/**
 * Holds the ChatPeekMediaDelegate tag.
 */
class ChatPeekMediaLogTag {
    /**
     * Fixed log tag for ChatPeekMediaDelegate.
     */
    val logTag = "ChatPeekMediaDelegate"
}
