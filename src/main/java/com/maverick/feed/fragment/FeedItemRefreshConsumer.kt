/*
 * On each HeadRefreshEvent, the feed adapter rebinds only its first item, position 0, just as for
 * profile updates.
 */
package com.maverick.feed.fragment

import app.event.HeadRefreshEvent
import io.reactivex.functions.Consumer

class FeedItemRefreshConsumer(private val fragment: FeedFragment) : Consumer<HeadRefreshEvent> {
    override fun accept(event: HeadRefreshEvent) {
        fragment.feedAdapter.notifyItemChanged(0)
    }
}
