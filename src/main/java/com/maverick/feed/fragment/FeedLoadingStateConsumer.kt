package com.maverick.feed.fragment

import com.maverick.common.viewmodel.ViewModelEvent
import io.reactivex.functions.Consumer

class FeedLoadingStateConsumer(private val fragment: FeedFragment) : Consumer<ViewModelEvent> {
    override fun accept(event: ViewModelEvent) {
        // The memories changed (added, deleted or reloaded): the feed list is loaded again from
        // its first page.
        fragment.feedViewModel.onRefresh()
    }
}
