package com.maverick.feed.fragment

import com.maverick.common.viewmodel.ViewModelEvent
import io.reactivex.functions.Consumer as e_2

class FeedLoadingStateConsumer(private val fragment: FeedFragment) : e_2<ViewModelEvent> {
    override fun accept(event: ViewModelEvent) {
        // Any view-model event triggers the same refresh call with false.
        fragment.feedViewModel.refresh(false)
    }
}
