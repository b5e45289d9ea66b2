/*
 * Passes the ChatMessageHolder to voicePlayManager.onMessageRemoved. A null manager skips the
 * call, and runCatching discards any exception.
 */
package com.maverick.chat.fragment

import io.reactivex.functions.Consumer
import app.chat.ChatMessageHolder

class VoiceChatPlayConsumer(@JvmField val fragment: ChatRoomFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as ChatMessageHolder
                runCatching {
                    voicePlayManager?.onMessageRemoved(t)
                }
            }
    }
}
