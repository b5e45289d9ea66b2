package com.maverick.feed.fragment

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class FeedPreviewLaunchRoomConsumer(private val fragment: FeedPreviewFragment) : Consumer<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        // Launching a room closes the preview with the same animation as joining.
        fragment.animateClose()
    }
}
