package com.maverick.home.extentions

import com.maverick.base.event.group.ChatRoomJoinEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

/**
 * Join from a chat: the friend's room is requested; a locked room goes through the knock check.
 */
class ChatRoomJoinConsumer(private val fragment: HomeFragment) : Consumer<ChatRoomJoinEvent> {
    override fun accept(event: ChatRoomJoinEvent) {
        if (event.userId.isBlank()) return
        fragment.run {
            setJoinSource("OnlineFollowing_JoinVia_Chat_JoinFriendsRoom")
            viewActionManager.onJoinOnlineFriend(event.userId, event.locked, false)
        }
    }
}
