/*
 * Hides the preview as soon as a pre-enter-room event is received, ignoring the event's contents.
 */
package com.maverick.peek_ui.fragment

import com.maverick.base.widget.tools.PreEnterRoomEvent

import io.reactivex.functions.Consumer

/**
 * @ClassName PreEnterRoomConsumer
 */
class PreEnterRoomConsumer(val fragment: PeekPreviewFragment) : Consumer<PreEnterRoomEvent> {
    override fun accept(t: PreEnterRoomEvent) {
        fragment.hidePreview()
    }
}
