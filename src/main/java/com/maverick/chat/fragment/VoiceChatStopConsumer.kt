package com.maverick.chat.fragment

import io.reactivex.functions.Consumer as Consumer2
import app.chat.Placeholder

/**
 * Stops voice playback if a player exists; exceptions are swallowed.
 */
class VoiceChatStopConsumer(@JvmField val fragment: ChatRoomFragment) : Consumer2<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as Placeholder
                runCatching {
                    voicePlayManager?.stopPlayback()
                }
            }
    }
}
