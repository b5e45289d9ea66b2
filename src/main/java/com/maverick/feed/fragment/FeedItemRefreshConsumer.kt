package com.maverick.feed.fragment

import app.event.HeadRefreshEvent
import io.reactivex.functions.Consumer as e_2

class FeedItemRefreshConsumer(private val fragment: FeedFragment) : e_2<HeadRefreshEvent> {
    override fun accept(event: HeadRefreshEvent) {
        // Only position 0 is redrawn; the event's contents are ignored here.
        fragment.feedAdapter.notifyItemChanged(0)
    }
}
