/*
 * Finishes PeekCameraActivity on every PreEnterRoomEvent it receives, without reading the event.
 */
package com.maverick.peek_ui.activity

import com.maverick.base.widget.tools.PreEnterRoomEvent
import io.reactivex.functions.Consumer

class PreEnterRoomConsumer(private val activity: PeekCameraActivity) : Consumer<PreEnterRoomEvent> {
    override fun accept(event: PreEnterRoomEvent) {
        activity.finish()
    }
}
