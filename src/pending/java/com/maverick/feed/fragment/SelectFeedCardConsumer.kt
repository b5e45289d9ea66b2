/*
 * Each emitted position asks the video play controller to select the feed card item; the position
 * value is not used.
 */
package com.maverick.feed.fragment

import io.reactivex.functions.Consumer
import app.chat.logError

class SelectFeedCardConsumer(private val fragment: FeedFragment) : Consumer<Long> {
    override fun accept(position: Long) {
        // Catching the failure here keeps the Rx subscription alive, where otherwise it would end
        // through onError.
        runCatching { fragment.videoPlayController.selectFeedCardItem(false) }
            .onFailure { it.logError("selectFeedCardItem====>position=error=") }
    }
}
