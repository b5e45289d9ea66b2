/*
 * Forwards each chat thread change event's thread set to the list fragment, which rebuilds its
 * list from it.
 */
package com.maverick.chatthread.fragment

import chat.event.ChatThreadChangedEvent
import io.reactivex.functions.Consumer

class ChatThreadPinEventListener(val fragment: ChatThreadListFragment) : Consumer<ChatThreadChangedEvent> {
    override fun accept(event: ChatThreadChangedEvent) {
        fragment.updateChatThreadList(event.chatThreadSet)
    }
}
