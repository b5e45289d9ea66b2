/*
 * Hides the preview whenever a room launch event arrives, whatever the event carries.
 */
package com.maverick.peek_ui.fragment

import com.maverick.base.event.LaunchRoomEvent

import io.reactivex.functions.Consumer

/**
 * @ClassName LaunchRoomConsumer
 */
class LaunchRoomConsumer(val fragment: PeekPreviewFragment) : Consumer<LaunchRoomEvent> {
    override fun accept(t: LaunchRoomEvent) {
        fragment.hidePreview()
    }
}
