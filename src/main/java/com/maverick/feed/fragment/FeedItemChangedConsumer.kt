/*
 * On each UpdateProfileEvent, the feed adapter rebinds only its first item, position 0, and leaves
 * the other rows as they are.
 */
package com.maverick.feed.fragment

import app.event.UpdateProfileEvent
import io.reactivex.functions.Consumer

class FeedItemChangedConsumer(private val fragment: FeedFragment) : Consumer<UpdateProfileEvent> {
    override fun accept(event: UpdateProfileEvent) {
        fragment.feedAdapter.notifyItemChanged(0)
    }
}
