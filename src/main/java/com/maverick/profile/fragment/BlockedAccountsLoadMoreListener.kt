/*
 * Requests the next page of blocked users, using the timestamp of the last user already held as
 * the cursor; with nothing loaded there is no cursor, so only the spinner is stopped.
 */
package com.maverick.profile.fragment

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class BlockedAccountsLoadMoreListener(private val fragment: BlockedAccountsFragment) : OnLoadMoreListener {


    override fun onLoadMore(refreshLayout: RefreshLayout) {

        if (fragment.blockedAccountsViewModel.blockedUsers.isNotEmpty())
            fragment.blockedAccountsViewModel.getBlockList(fragment.blockedAccountsViewModel.blockedUsers.last().timestamp)
        else
            refreshLayout.finishLoadMore()

    }
}
