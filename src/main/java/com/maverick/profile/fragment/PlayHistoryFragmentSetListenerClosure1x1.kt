package com.maverick.profile.fragment

import com.maverick.base.entity.HistoryBean
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Appends a loaded page of play history, keeping the footer entry last, and ends the load-more state.
 */
class PlayHistoryFragmentSetListenerClosure1x1(private val fragment: PlayHistoryFragment) : Function1<List<HistoryBean>, Unit> {
    /**
     * The guard on an empty list keeps last() from throwing. Only a trailing type-1 entry is
     * removed, so the footer is never duplicated.
     */
    override fun invoke(list: List<HistoryBean>) {
        if (fragment.items.isNotEmpty() && fragment.items.last().type == 1) {
            fragment.items.removeAt(fragment.items.count() - 1)
        }
        fragment.items.addAll(list)
        fragment.items.add(fragment.footerItem)
        fragment.adapter?.notifyDataSetChanged()
        // The flag is cleared before the spinner ends, so the next pull can start a new request.
        fragment.isLoadingMore = false
        fragment.getView()!!.findViewById<SmartRefreshLayout>(R.id.playHistoryRefreshLayout).finishLoadMore()
    }
}
