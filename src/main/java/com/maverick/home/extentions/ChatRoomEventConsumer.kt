package com.maverick.home.extentions

import chat.event.ChatThreadChangedEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

/**
 * Chat threads changed: the visible rows redraw their last message and unread state.
 */
class ChatRoomEventConsumer(private val fragment: HomeFragment) : Consumer<ChatThreadChangedEvent> {
    override fun accept(event: ChatThreadChangedEvent) {
        if (fragment.view == null) return
        fragment.refreshVisibleHolders()
    }
}
