package com.maverick.feed.fragment

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class FeedPreviewJoinRoomConsumer(private val fragment: FeedPreviewFragment) : Consumer<JoinRoomEvent> {
    override fun accept(event: JoinRoomEvent) {
        // Joining a room closes the preview with the same animation as launching.
        fragment.animateClose()
    }
}
