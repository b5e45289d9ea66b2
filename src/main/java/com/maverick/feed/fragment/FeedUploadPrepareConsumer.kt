/*
 * On each FeedUploadPrepareEvent, the feed fragment tells its video play controller to stop
 * through onVideoStop.
 */
package com.maverick.feed.fragment

import com.maverick.base.event.FeedUploadPrepareEvent
import io.reactivex.functions.Consumer

class FeedUploadPrepareConsumer(private val fragment: FeedFragment) : Consumer<FeedUploadPrepareEvent> {
    override fun accept(event: FeedUploadPrepareEvent) {
        fragment.videoPlayController.onVideoStop()
    }
}
