package com.maverick.feed.fragment

import app.event.UpdateProfileEvent
import io.reactivex.functions.Consumer as e_2

class FeedItemChangedConsumer(private val fragment: FeedFragment) : e_2<UpdateProfileEvent> {
    override fun accept(event: UpdateProfileEvent) {
        // Position 0 is redrawn on every event; the event payload is never read.
        fragment.feedAdapter.notifyItemChanged(0)
    }
}
