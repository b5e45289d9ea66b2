package com.maverick.profile.activity.lobby

import com.maverick.base.entity.HistoryBean
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

// Appends a loaded page to the list and ends the load-more state.
class PlayHistoryActivitySetListenerClosure1x1(val activity: PlayHistoryActivity) : (List<HistoryBean>) -> Unit {

    override fun invoke(list: List<HistoryBean>) {
        activity.historyList.addAll(list)
        activity.adapter?.notifyDataSetChanged()
        // The flag is reset and the footer is closed even when the page is empty, so a later
        // load-more can start again.
        activity.loadingMore = false
        activity.findViewById<SmartRefreshLayout>(R.id.playHistoryRefreshLayout).finishLoadMore()
    }
}
