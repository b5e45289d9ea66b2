package com.maverick.peek_ui.fragment

import com.maverick.base.widget.tools.PreEnterRoomEvent

import io.reactivex.functions.Consumer as Consumer2

/**
 * @ClassName PreEnterRoomConsumer
 */
class PreEnterRoomConsumer(val fragment: PeekPreviewFragment) : Consumer2<PreEnterRoomEvent> {
    override fun accept(t: PreEnterRoomEvent) {
        // Entering a room closes the preview with default settings.
        fragment.hidePreview()
    }
}
