/*
 * Applies a loaded page of lobby items: it clears the loading flag, ends the load-more animation,
 * turns off load-more when the view model has no more, and puts the items in the adapter.
 */
package com.maverick.common.share.fragment

import android.view.View
import app.roomitem.LobbyItem
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class GroupMemberInviteFragmentBindsClosure7(private val receiver: Any?) : (List<LobbyItem>) -> Unit {

    override fun invoke(p1: List<LobbyItem>) {
        val fragment = receiver as GroupMemberInviteFragment
        fragment.groupInviteViewModel.isLoading = false
        (fragment.view?.findViewById<View>(R.id.memberInviteRefreshLayout) as SmartRefreshLayout).finishLoadMore()
        if (!fragment.groupInviteViewModel.hasMore) {
            (fragment.view?.findViewById<View>(R.id.memberInviteRefreshLayout) as SmartRefreshLayout)
                .setEnableLoadMore(false)
        }
        // Clearing before adding means the adapter holds only this list and does not append to the
        // old one.
        fragment.groupMemberInviteAdapter.clear()
        fragment.groupMemberInviteAdapter.addItems(p1)
    }
}
