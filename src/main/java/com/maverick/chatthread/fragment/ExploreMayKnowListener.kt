/*
 * Rebuilds the chat list from ChatThreadManager's current list when suggestions change; a null
 * list is skipped.
 */
package com.maverick.chatthread.fragment

import com.maverick.base.event.UpdateExploreMayKnowListEvent
import com.maverick.chatthread.manager.ChatThreadManager
import io.reactivex.functions.Consumer

class ExploreMayKnowListener(val fragment: ChatThreadListFragment) : Consumer<UpdateExploreMayKnowListEvent> {
    override fun accept(event: UpdateExploreMayKnowListEvent) {
        // runCatching swallows any exception from the lookup or the update.
        kotlin.runCatching {
            ChatThreadManager.getChatThreadList()?.let {
                fragment.updateChatThreadList(it)
            }
        }
    }
}
