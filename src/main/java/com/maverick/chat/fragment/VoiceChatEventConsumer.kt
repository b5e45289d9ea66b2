/*
 * Passes an AudioPlayModeChanged event to the overlay controller's updateAudioModePrompt. Any
 * exception thrown there is discarded by runCatching.
 */
package com.maverick.chat.fragment

import com.maverick.chatd.manager.AudioPlayModeChanged
import io.reactivex.functions.Consumer

class VoiceChatEventConsumer(@JvmField val fragment: ChatRoomFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as AudioPlayModeChanged
                runCatching {
                    overlayController.updateAudioModePrompt(t)
                }
            }
    }
}
