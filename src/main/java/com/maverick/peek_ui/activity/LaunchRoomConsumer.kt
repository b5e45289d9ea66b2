/*
 * Finishes PeekCameraActivity on every LaunchRoomEvent it receives, without reading the event's
 * contents.
 */
package com.maverick.peek_ui.activity

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class LaunchRoomConsumer(private val activity: PeekCameraActivity) : Consumer<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        activity.finish()
    }
}
