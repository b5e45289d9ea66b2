package com.maverick.peek_ui.fragment

import com.maverick.base.event.LaunchRoomEvent

import io.reactivex.functions.Consumer as Consumer2

/**
 * @ClassName LaunchRoomConsumer
 */
class LaunchRoomConsumer(val fragment: PeekPreviewFragment) : Consumer2<LaunchRoomEvent> {
    override fun accept(t: LaunchRoomEvent) {
        // Launching a room hides the preview with default settings.
        fragment.hidePreview()
    }
}
