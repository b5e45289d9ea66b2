/*
 * Builds a group chat's last-message preview: redHighLightText and showText are recomputed from
 * the constructor values on each read.
 */
package com.maverick.base.entity.chat

data class GroupChatLastMsg(
    val chatFromWho: String,//来自谁的消息
    val lastMsg: String,//最后一条的消息
    val redHighlightContent: String,//红色高亮的部分
    val isUnread: Boolean,//是否有未读
    val notShowFromWho: Boolean//是否不显示来自谁的消息
) {

    val redHighLightText: String
        get() {
            return if (isUnread) {
                if (redHighlightContent.isNotBlank())
                    redHighlightContent
                else
                    ""
            } else {
                ""
            }
        }

    /**
     * E.g. unread, highlight "[@]", from "A", message "hi" gives "[@] A: hi".
     */
    val showText: String
        get() {
            val content = if (!notShowFromWho) {
                "$chatFromWho: $lastMsg"
            } else {
                lastMsg
            }
            return if (isUnread) {
                if (redHighlightContent.isNotBlank())
                    "$redHighlightContent $content"
                else
                    content
            } else {
                // A blank lastMsg yields "" here rather than a bare "chatFromWho: " prefix.
                if (lastMsg.isBlank()) "" else content
            }
        }
}
