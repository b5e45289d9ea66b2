package com.maverick.feed.fragment

import com.maverick.common.viewmodel.ViewModelEvent
import io.reactivex.functions.Consumer as e_2

class FeedLoadingStateConsumer(private val fragment: FeedFragment) : e_2<ViewModelEvent> {
    override fun accept(event: ViewModelEvent) {
        // The memories changed (added, deleted or reloaded): the feed list is loaded again from
        // its first page.
        fragment.feedViewModel.onRefresh()
    }
}
