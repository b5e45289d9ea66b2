package com.maverick.feed.fragment

import com.maverick.base.event.FeedUploadPrepareEvent
import io.reactivex.functions.Consumer as e_2

class FeedUploadPrepareConsumer(private val fragment: FeedFragment) : e_2<FeedUploadPrepareEvent> {
    override fun accept(event: FeedUploadPrepareEvent) {
        // Playback stops before an upload is prepared; argument is always false.
        fragment.videoPlayController.onVideoStop()
    }
}
