package com.maverick.profile.fragment

import listener.OnLoadMoreListener
import refresh.RefreshLayout

class FollowLoadMoreListener(private val fragment: FollowFragment) : OnLoadMoreListener {

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val users = fragment.followViewModel.users
        if (users.isNotEmpty()) {
            // The follow time of the last user is the paging cursor; with no users there is no
            // cursor.
            val lastId = users.last().followTimeStramp
            fragment.loadFollowList(lastId)
        }

    }
}
