/*
 * On a Placeholder event, stops voice playback if voicePlayManager exists, discarding any
 * exception through runCatching.
 */
package com.maverick.chat.fragment

import io.reactivex.functions.Consumer
import app.chat.Placeholder

class VoiceChatStopConsumer(@JvmField val fragment: ChatRoomFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as Placeholder
                runCatching {
                    voicePlayManager?.stopPlayback()
                }
            }
    }
}
