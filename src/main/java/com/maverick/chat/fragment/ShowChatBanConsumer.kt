/*
 * On a ShowChatBanEvent whose chatId matches this room, launches the ban closure in the fragment's
 * lifecycleScope; events for other chats are ignored.
 */
package com.maverick.chat.fragment

import androidx.lifecycle.lifecycleScope
import app.event.ShowChatBanEvent
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

class ShowChatBanConsumer(@JvmField val fragment: ChatRoomFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as ShowChatBanEvent
                if (viewModel.chatIdInfo.chatId == t.chatId) {
                    // In lifecycleScope, the coroutine is cancelled when the fragment's lifecycle
                    // is destroyed.
                    lifecycleScope.launch(block = ChatRoomFragmentOnShowChatBanEventClosure(fragment, t))
                }
            }
    }
}
