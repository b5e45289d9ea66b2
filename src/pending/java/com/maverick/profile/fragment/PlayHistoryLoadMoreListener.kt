package com.maverick.profile.fragment

import af.e_2
import com.maverick.base.kotlin_ext.observe
import xe.f_2

/**
 * Load-more handler for play history, paging by the timestamp of the second-to-last item.
 */
class PlayHistoryLoadMoreListener(
    val fragment: PlayHistoryFragment,
) : e_2 {
    override fun i(it: f_2) {
        fragment.run {
            // isLoadingMore blocks overlapping requests; fewer than two items gives no anchor for
            // the next page.
            if (!isLoadingMore && items.size >= 2) {
                isLoadingMore = true
                val timeStamp = if (items.isNotEmpty()) {
                    // With 5 items the anchor is items[3].timestamp; the isNotEmpty branch always
                    // holds after the size check.
                    items.getOrNull(items.size - 2)?.timestamp
                } else {
                    null
                }
                fragment.observe(
                    playHistoryViewModel.getHistoryList(getUserId(), timeStamp),
                    PlayHistoryFragmentSetListenerClosure1x1(fragment)
                )
            }
        }
    }
}
