/*
 * When a ShowJoinPopupEvent arrives, cancels any in-progress voice recording through the overlay's
 * audio record delegate; a null delegate makes this a no-op.
 */
package com.maverick.chat.fragment

import com.maverick.base.widget.tools.ShowJoinPopupEvent
import io.reactivex.functions.Consumer

class ShowJoinPopupConsumer(@JvmField val fragment: ChatRoomFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as ShowJoinPopupEvent
                overlayController.voiceRecordView.audioRecordDelegate?.cancelRecording(true)
            }
    }
}
