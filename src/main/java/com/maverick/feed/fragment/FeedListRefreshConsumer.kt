/*
 * On a FeedListRefreshEvent, scrolls the fragment's feed list to its first item and tells the view
 * model the list is at the top.
 */
package com.maverick.feed.fragment

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.event.FeedListRefreshEvent
import com.maverick.lobby.R

class FeedListRefreshConsumer(private val fragment: FeedFragment) : io.reactivex.functions.Consumer<Any> {
    override fun accept(o: Any) {
        val event = o as FeedListRefreshEvent
        // The !! throws NullPointerException if the fragment has no view or the view lacks
        // viewFeedList.
        fragment.view?.findViewById<RecyclerView>(R.id.viewFeedList)!!.scrollToPosition(0)
        fragment.feedViewModel.onScrollTop()
    }
}
