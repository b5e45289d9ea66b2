/*
 * Suspend function object that marks the current user's profile chat as read through the chat
 * repository when invoked. The chat id comes from the profile chat type and the user's uid; an
 * empty uid is used when UserManager.user is null.
 */
package com.maverick.home.hall.manager

import com.maverick.common.utils.ColorUtils

import com.maverick.base.util.chat.ChatType

import com.maverick.base.util.UserManager

import app.chat.format.ChatGroupQuery

import kotlinx.coroutines.CoroutineScope

class UnreadProfileChatDetectorOnUserProfileReadClosure1x1 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ColorUtils.getChatRepository().markChatRead(
            ChatGroupQuery.getChatId(
                ChatType.PROFILE_CHAT,
                UserManager.user?.uid ?: ""
            )
        )
    }
}
