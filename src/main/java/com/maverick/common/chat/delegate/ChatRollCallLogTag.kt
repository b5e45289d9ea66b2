package com.maverick.common.chat.delegate

/**
 * Holds the ChatRollCallMediaDelegate tag.
 */
class ChatRollCallLogTag {
    /**
     * Fixed log tag for ChatRollCallMediaDelegate.
     */
    val logTag = "ChatRollCallMediaDelegate"
}
