/*
 * Handles a profile-read event by checking whether the user is the current one. For the own
 * profile it marks the profile chat as all read in the app coroutine scope and sets the unread
 * count to zero. For anyone else it flags their stored read state, saves the map and sends a
 * HomeFollowingRefreshEvent.
 */
package com.maverick.home.manager

import app.chat.format.ChatUtil
import app.event.HomeFollowingRefreshEvent
import com.maverick.base.event.UserProfileReadEvent
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.common.chat.repository.createChatRepository
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

object UserProfileReadHandler : Consumer<Any> {
    override fun accept(event: Any) {
        val userProfileReadEvent = event as UserProfileReadEvent

        // Exceptions from either branch are swallowed here, while the cast above sits outside and
        // still throws.
        runCatching {
            val userId = userProfileReadEvent.userId
            if (UserManager.isCurrentUser(userId)) {
                // Own profile: mark the profile chat as read and clear the unread count
                appScope().launch {
                    createChatRepository().updateChatsAsAllRead(ChatUtil.buildChatIdByType(ChatType.PROFILE_CHAT,  UserManager.getCurrentUid()))
                }
                // This runs at once and does not wait for the launched repository update to
                // finish.
                UserManager.getCurrentUser().unreadProfileChat = 0
            } else {
                // A user with no stored state is skipped, but the map is still saved and the
                // refresh event is still sent.
                MessageReadStateStore.readStates[userId]?.run {
                    read = true
                }
                MessageReadStateStore.saveReadStates()

                RxBus.getInstance()
                    .send(HomeFollowingRefreshEvent("readFriendProfileChat $userId", true))
            }
        }
    }
}
