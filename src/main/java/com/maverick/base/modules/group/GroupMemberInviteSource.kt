/*
 * Declares the two values a group member invite source can take.
 */
package com.maverick.base.modules.group

enum class GroupMemberInviteSource {
    INVALID,
    CHAT_WIN_HEAD
}
