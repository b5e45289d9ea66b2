/*
 * Reacts to a ChatThreadOnlineDataUpdated event by setting the chat room view model's followState
 * to true.
 */
package com.maverick.chat.fragment

import com.maverick.base.event.ChatThreadOnlineDataUpdated
import com.maverick.base.kotlin_ext.isMainThread
import io.reactivex.functions.Consumer

class ChatThreadOnlineConsumer(@JvmField val fragment: ChatRoomFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as ChatThreadOnlineDataUpdated
                // Writes the value directly on the main thread and posts it from any other thread.
                viewModel.followState.run { if (isMainThread()) { value = true } else { postValue(true) } }
            }
    }
}
