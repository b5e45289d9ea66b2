/*
 * Plays a ChatHolder's voice message through voicePlayManager only when its chatId matches this
 * room. runCatching discards exceptions from the check and playback, but not from the cast.
 */
package com.maverick.chat.fragment

import io.reactivex.functions.Consumer
import app.chat.ChatHolder

class VoiceChatChatIdConsumer(@JvmField val fragment: ChatRoomFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as ChatHolder
                runCatching {
                    if (viewModel.chatIdInfo.chatId == t.chat.chatId) {
                        voicePlayManager?.playVoiceChat(t.chat)
                    }
                }
            }
    }
}
