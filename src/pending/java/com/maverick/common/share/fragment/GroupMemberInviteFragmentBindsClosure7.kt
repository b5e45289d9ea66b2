package com.maverick.common.share.fragment

import android.view.View
import com.maverick.base.database.entity.User
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.jvm.internal.FunctionReferenceImpl

internal class GroupMemberInviteFragmentBindsClosure7(receiver: Any?) :
    FunctionReferenceImpl(
        1, receiver, GroupMemberInviteFragment::class.java,
        "onUpdateRecycleView", "onUpdateRecycleView(Ljava/util/List;)V", 0
    ), (List<User>) -> Unit {

    /**
     * Runs when a page of users arrives; it ends the load-more spinner and turns load-more off
     * once hasMore is false.
     */
    override fun invoke(p1: List<User>) {
        val fragment = receiver as GroupMemberInviteFragment
        fragment.groupInviteViewModel.isLoadingMore = false
        (fragment.view?.findViewById<View>(R.id.memberInviteRefreshLayout) as SmartRefreshLayout).finishLoadMore()
        if (!fragment.groupInviteViewModel.hasMore) {
            (fragment.view?.findViewById<View>(R.id.memberInviteRefreshLayout) as SmartRefreshLayout)
                .setEnableLoadMore(false)
        }
        // Clears before adding, so the list shows only the users passed in here, not previous
        // pages plus this one.
        fragment.groupMemberInviteAdapter.clear()
        fragment.groupMemberInviteAdapter.addItems(p1)
    }
}
