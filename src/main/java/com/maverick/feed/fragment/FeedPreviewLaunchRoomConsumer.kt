package com.maverick.feed.fragment

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer as e_2

class FeedPreviewLaunchRoomConsumer(private val fragment: FeedPreviewFragment) : e_2<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        // Launching a room closes the preview with the same animation as joining.
        fragment.animateClose()
    }
}
