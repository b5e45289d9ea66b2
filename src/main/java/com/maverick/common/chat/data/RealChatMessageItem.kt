/*
 * Wraps a stored Chat as a ChatData entry and classifies it from its messageType and
 * messageSubType codes. Every check reads the mutable chat when called, so reassigning chat
 * changes the answers.
 */
package com.maverick.common.chat.data

import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.MessageType.*

/**
 * 真正的聊天消息
 */
class RealChatMessageItem(var chat: Chat) : ChatData() {
    // True only for a text-type message with subtype 7; a non-text message with subtype 7 returns
    // false.
    fun isRollCallReplyMessage(): Boolean {
        val messageType = chat.messageType
        val messageSubType = chat.messageSubType
        return messageType == MESSAGE_TYPE_TEXT.value && messageSubType == 7
    }
    // Five message types count as system: group user joined, system tip, group user kicked, group
    // invite and invitation approval; each local function compares against one enum value.
    fun isSystemMessage(): Boolean {
        val messageType = chat.messageType
        fun isUserJoined(): Boolean {
            return messageType == MESSAGE_TYPE_GROUP_USER_JOINED.value
        }
        fun isTip(): Boolean {
            return messageType == MESSAGE_TYPE_SYSTEM.value
        }
        fun isUserKicked(): Boolean {
            return messageType == MESSAGE_TYPE_GROUP_USER_KICKED.value
        }
        fun isGroupInvited(): Boolean {
            return messageType == MESSAGE_TYPE_INVITE_GROUP_USER.value
        }
        fun isGroupInvitationApproval(): Boolean {
            return messageType == MESSAGE_TYPE_INVITATION_APPROVAL.value
        }
        return isUserJoined()
                || isTip()
                || isUserKicked()
                || isGroupInvited()
                || isGroupInvitationApproval()
    }
    fun isTextMessage(): Boolean {
        val messageType = chat.messageType
        val messageSubType = chat.messageSubType
        fun isPublicRoom(): Boolean {
            return messageSubType == 1
        }
        fun isLive(): Boolean {
            return messageSubType == 2
        }
        fun isEnterLive(): Boolean {
            return messageSubType == 3
        }
        fun isCoHost(): Boolean {
            return messageSubType == 5
        }
        fun isRemoveLive(): Boolean {
            return messageSubType == 6
        }
        fun isLimitWatchTime(): Boolean {
            return messageSubType == 8
        }
        // Plain text means text type with a subtype outside 1, 2, 3, 5, 6, 7 and 8, so subtype 0
        // or 4 passes, as would any unlisted code such as 9.
        return messageType == MESSAGE_TYPE_TEXT.value
                && !isPublicRoom()
                && !isLive()
                && !isEnterLive()
                && !isCoHost()
                && !isRemoveLive()
                && !isLimitWatchTime()
                && messageSubType != 7
    }
}
