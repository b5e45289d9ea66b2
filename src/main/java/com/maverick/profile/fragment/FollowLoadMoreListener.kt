/*
 * Pages the follow list by passing the follow timestamp of the last loaded user to loadFollowList;
 * an empty list has no cursor, so the spinner is simply stopped.
 */
package com.maverick.profile.fragment

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class FollowLoadMoreListener(private val fragment: FollowFragment) : OnLoadMoreListener {

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val users = fragment.followViewModel.users
        if (users.isNotEmpty()) {
            val lastId = users.last().followTimeStramp
            fragment.loadFollowList(lastId)
        } else {
            refreshLayout.finishLoadMore()
        }

    }
}
