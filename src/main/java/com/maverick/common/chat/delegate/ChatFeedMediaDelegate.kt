/*
 * Declares a class whose only member is a private log tag string.
 */
package com.maverick.common.chat.delegate

class ChatFeedMediaDelegate {
    private val logTag = "ChatFeedMediaDelegate"
}
