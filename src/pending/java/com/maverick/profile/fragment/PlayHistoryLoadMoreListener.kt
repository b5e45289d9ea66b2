/*
 * Fetches more play history when the refresh layout requests it and observes the result under the
 * fragment.
 */
package com.maverick.profile.fragment

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.maverick.base.kotlin_ext.observe
import com.scwang.smart.refresh.layout.api.RefreshLayout

class PlayHistoryLoadMoreListener(
    val fragment: PlayHistoryFragment,
) : OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        fragment.run {
            // Needs two or more items and no load in flight, so repeat callbacks do nothing while
            // isLoadingMore stays true. With 10 items, the cursor is items[8].timestamp.
            if (!isLoadingMore && items.size >= 2) {
                isLoadingMore = true
                val timeStamp = if (items.isNotEmpty()) {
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
