/*
 * Cancels the overlay's voice recording on a StopAudioRecordEvent, passing true just as
 * ShowJoinPopupConsumer does; a null delegate makes it a no-op.
 */
package com.maverick.chat.fragment

import io.reactivex.functions.Consumer
import recordevents.StopAudioRecordEvent

class StopAudioRecordConsumer(@JvmField val fragment: ChatRoomFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as StopAudioRecordEvent
                overlayController.voiceRecordView.audioRecordDelegate?.cancelRecording(true)
            }
    }
}
