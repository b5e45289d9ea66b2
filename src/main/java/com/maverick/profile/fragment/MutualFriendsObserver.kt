/*
 * Feeds each mutual friends page into the fragment's adapter and updates the refresh layout,
 * ending both its refresh and load-more states.
 */
package com.maverick.profile.fragment

import androidx.lifecycle.Observer
import com.maverick.common.viewmodel.FollowListState
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MutualFriendsObserver(
    val fragment: MutualFriendsFragment,
) : Observer<FollowListState> {
    override fun onChanged(it: FollowListState) {
        fragment.run {
            friendsAdapter.addItems(it.users!!)
            view?.findViewById<SmartRefreshLayout>(R.id.viewRefreshLayout)!!.finishLoadMore()
            view?.findViewById<SmartRefreshLayout>(R.id.viewRefreshLayout)!!.finishRefresh()
            // Load-more is switched off once the adapter holds at least total items, for example
            // 40 loaded of a total of 40.
            if (friendsAdapter.itemCount >= it.total) {
                view?.findViewById<SmartRefreshLayout>(R.id.viewRefreshLayout)!!.setEnableLoadMore(false)
            }
        }
    }
}
