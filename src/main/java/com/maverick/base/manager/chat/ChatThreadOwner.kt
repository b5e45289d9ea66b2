/*
 * Base for the owner of a chat thread, which wraps value; subclasses must give the photo and the
 * blocked and muted states, while the other fields default to empty or 0.
 */
package com.maverick.base.manager.chat

abstract class ChatThreadOwner<out T>(val value: T) {
    open val handle: String
        get() = ""

    open val nickname: String
        get() = ""

    open val name: String
        get() = ""

    abstract val profilePhoto: String

    open val onlineCount: Int
        get() = 0

    open val onlineTips: String
        get() = ""

    abstract val isBlocked: Boolean

    abstract val isMuted: Boolean
}
