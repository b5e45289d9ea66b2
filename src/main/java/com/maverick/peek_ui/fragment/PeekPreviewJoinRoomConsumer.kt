/*
 * RxJava consumer that closes the preview whenever a room is joined; the cast throws if the event
 * is not a JoinRoomEvent.
 */
package com.maverick.peek_ui.fragment

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class PeekPreviewJoinRoomConsumer internal constructor(private val previewFragment: PeekPreviewFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        (t as JoinRoomEvent)
        previewFragment.hidePreview()
    }
}
