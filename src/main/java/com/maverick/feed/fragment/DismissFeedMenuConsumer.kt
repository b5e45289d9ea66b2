/*
 * Closes the feed fragment's loading dialog when a DismissFeedMenuEvent arrives; if no dialog is
 * set, nothing happens.
 */
package com.maverick.feed.fragment

import com.maverick.base.event.DismissFeedMenuEvent
import io.reactivex.functions.Consumer

class DismissFeedMenuConsumer(private val fragment: FeedFragment) : Consumer<DismissFeedMenuEvent> {
    override fun accept(event: DismissFeedMenuEvent) {
        fragment.loadingDialog?.dismiss()
    }
}
