/*
 * Holds a private chat's last message and builds its display strings, putting the highlight text
 * before the message only while it is unread.
 */
package com.maverick.base.entity.chat

data class PrivateChatLastMsg(
    val lastMsg: String,
    val isUnread: Boolean,
    val redHighlightContent: String
) {
    val redHighLightText get() = if (this.isUnread && redHighlightContent.isNotBlank()) redHighlightContent else ""
    val showText
        get() = if (this.isUnread) {
            // A blank highlight is skipped, so the text never starts with a stray space.
            if (redHighlightContent.isNotBlank())
                "$redHighlightContent $lastMsg"
            else
                lastMsg
        } else {
            if (lastMsg.isBlank())
                ""
            else
                lastMsg
        }
}
